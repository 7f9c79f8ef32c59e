/*
 * Bundles one uid's header details (text info, a voice clip reference and length, age, profession
 * and a photo list) into a single object filled by its constructor. All fields are public, so
 * callers may read or overwrite them without the accessors.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class MsgHeaderInfoBean {

    public String info;
    public String info_voice;
    public int info_voice_len;
    public String about_age;
    public String profession;

    public String uid;
    public List<PhotosBean> photos;

    /**
     * The parameter order differs from the field order, with uid first and info sixth, so
     * positional arguments must follow this signature.
     */
    public MsgHeaderInfoBean(String uid, String info_voice, int info_voice_len,
                             String about_age, String profession, String info, List<PhotosBean> photos) {
        this.uid = uid;
        this.info_voice = info_voice;
        this.info_voice_len = info_voice_len;
        this.about_age = about_age;
        this.profession = profession;
        this.info = info;
        this.photos = photos;

    }

    /**
     * Because photos is also public, these two methods are not the only path to the list.
     */
    public List<PhotosBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotosBean> photos) {
        this.photos = photos;
    }

    /**
     * Unlike the outer class, PhotosBean implements JsonInterface; it has no no-argument
     * constructor, so both values must be given at creation.
     */
    public static class PhotosBean implements JsonInterface {

        private int photo_id;
        private String url;

        public PhotosBean(int photo_id, String url) {
            this.photo_id = photo_id;
            this.url = url;
        }

        public int getPhoto_id() {
            return photo_id;
        }

        public String getUrl() {
            return url;
        }

        public void setPhoto_id(int photo_id) {
            this.photo_id = photo_id;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
