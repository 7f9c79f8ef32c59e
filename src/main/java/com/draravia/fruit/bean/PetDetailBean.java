/*
 * Holds a status string and a res payload of fields named for a pet's current and next level;
 * every type implements JsonInterface, and no method computes anything.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class PetDetailBean implements JsonInterface {

    private ResBean res;
    private String status;

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The fields are public and also have getters and setters, so both routes read and write the
     * same value. An unset int reads as 0 and an unset String reads as null.
     */
    public static class ResBean implements JsonInterface {
        /**
         * exp, day and the two levels are plain ints with no range checks, and nothing here
         * compares exp with next_level.
         */
        public int exp;
        public String next_pet;
        public int day;
        public int next_level;
        public String current_name;
        public String pet_img;
        public int current_level;

        public int getCurrent_level() {
            return current_level;
        }

        public String getCurrent_name() {
            return current_name;
        }

        public int getDay() {
            return day;
        }

        public int getExp() {
            return exp;
        }

        public int getNext_level() {
            return next_level;
        }

        public String getNext_pet() {
            return next_pet;
        }

        public String getPet_img() {
            return pet_img;
        }

        public void setCurrent_level(int current_level) {
            this.current_level = current_level;
        }

        public void setCurrent_name(String current_name) {
            this.current_name = current_name;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public void setNext_level(int next_level) {
            this.next_level = next_level;
        }

        public void setNext_pet(String next_pet) {
            this.next_pet = next_pet;
        }

        public void setPet_img(String pet_img) {
            this.pet_img = pet_img;
        }
    }
}
