/*
 * Wraps a reply whose res holds a gold_seed_type code and a number. The envelope fields come from
 * ApiResponse, and both classes override toString so the whole object prints on one line.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.corelib.bean.ApiResponse;

public class GoldSeedDoubleBean extends ApiResponse implements JsonInterface {
      private ResBean res;

      public ResBean getRes() {
            return res;
      }

      public void setRes(ResBean res) {
            this.res = res;
      }

      @Override
      public String toString() {
            return "GoldSeedDoubleBean{" +
                    "res=" + res +
                    '}';
      }

      public static class ResBean implements JsonInterface{

            private int gold_seed_type;
            /**
             * number is a long, unlike the int fields in the other beans, so it holds values past
             * 2147483647.
             */
            private long number;

            public int getGold_seed_type() {
                  return gold_seed_type;
            }

            public long getNumber() {
                  return number;
            }

            public void setGold_seed_type(int gold_seed_type) {
                  this.gold_seed_type = gold_seed_type;
            }

            public void setNumber(long number) {
                  this.number = number;
            }

            /**
             * Supplies the nested part of the outer toString. For example, type 2 and number 50
             * make the outer class print GoldSeedDoubleBean{res=ResBean{gold_seed_type=2,
             * number=50}}.
             */
            @Override
            public String toString() {
                  return "ResBean{" +
                          "gold_seed_type=" + gold_seed_type +
                          ", number=" + number +
                          '}';
            }
      }
}
