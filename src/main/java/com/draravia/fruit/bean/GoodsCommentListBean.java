/*
 * Holds a comment-list reply. The outer class keeps status and tm, and res points to a ResBean
 * with several count fields, an is_comment value and a list of CommentlistItemBean entries. Values
 * are only stored and returned.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.ydd.bean.main.CommentlistItemBean;

import java.util.List;

public class GoodsCommentListBean implements JsonInterface {

      private ResBean res;
      private String status;
      /**
       * tm is an int here, whereas GameStatistics stores tm as a long, so values above 2147483647
       * do not fit this field.
       */
      private int tm;

      public ResBean getRes() {
            return res;
      }

      public String getStatus() {
            return status;
      }

      public int getTm() {
            return tm;
      }

      public void setRes(ResBean res) {
            this.res = res;
      }

      public void setStatus(String status) {
            this.status = status;
      }

      public void setTm(int tm) {
            this.tm = tm;
      }

      public static class ResBean implements JsonInterface{

            /**
             * count, tatal_count, good_count and bad_count are separate ints. Nothing here relates
             * them to each other or to the size of commentlist.
             */
            private int count;
            private int bad_count;
            private int tatal_count;
            private int good_count;
            private int is_comment;
            /**
             * commentlist stays null until setCommentlist runs, so a caller iterating it must
             * check for null first.
             */
            private List<CommentlistItemBean> commentlist;

            public int getCount() {
                  return count;
            }

            public int getBad_count() {
                  return bad_count;
            }

            public int getTatal_count() {
                  return tatal_count;
            }

            public int getGood_count() {
                  return good_count;
            }

            public int getIs_comment() {
                  return is_comment;
            }

            /**
             * Returns the stored list itself, not a copy, so adding or removing entries through
             * the result changes this bean's list.
             */
            public List<CommentlistItemBean> getCommentlist() {
                  return commentlist;
            }

            public void setCount(int count) {
                  this.count = count;
            }

            public void setBad_count(int bad_count) {
                  this.bad_count = bad_count;
            }

            public void setTatal_count(int tatal_count) {
                  this.tatal_count = tatal_count;
            }

            public void setGood_count(int good_count) {
                  this.good_count = good_count;
            }

            public void setIs_comment(int is_comment) {
                  this.is_comment = is_comment;
            }

            public void setCommentlist(List<CommentlistItemBean> commentlist) {
                  this.commentlist = commentlist;
            }
      }
}
