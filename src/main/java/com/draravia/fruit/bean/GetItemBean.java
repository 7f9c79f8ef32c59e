/*
 * Wraps a reply whose res carries a gold_coin amount and a gold_coin_id. The envelope fields come
 * from ApiResponse, and this class adds only res.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.corelib.bean.ApiResponse;

public class GetItemBean extends ApiResponse implements JsonInterface {
      private ResBean res;

      public ResBean getRes() {
            return res;
      }

      public void setRes(ResBean res) {
            this.res = res;
      }

      /**
       * The concatenation calls res.toString(), which this ResBean does not override, so it shows
       * the class name and hash code. A null res prints as null.
       */
      @Override
      public String toString() {
            return "GoldSeedDoubleBean{" +
                    "res=" + res +
                    '}';
      }

      public static class ResBean implements JsonInterface{

            private int gold_coin;
            private int gold_coin_id;

            public int getGold_coin() {
                  return gold_coin;
            }
            public int getGold_coin_id() {
                  return gold_coin_id;
            }

            public void setGold_coin(int gold_coin) {
                  this.gold_coin = gold_coin;
            }

            public void setGold_coin_id(int gold_coin_id) {
                  this.gold_coin_id = gold_coin_id;
            }
      }
}
