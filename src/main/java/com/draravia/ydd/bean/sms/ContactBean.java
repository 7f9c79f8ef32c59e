/*
 * Holds one contact record with an id, phone number, nickname, int status, remark and a selection
 * flag. The no-argument constructor leaves every field at its default, while the full constructor
 * sets all six at once.
 */
package com.draravia.ydd.bean.sms;

import com.draravia.commlib.tool.JsonInterface;

public class ContactBean implements JsonInterface {
    private String nickname;
    /**
     * Public and boxed, so it can be written directly and is null after the no-argument
     * constructor.
     */
    public Long id;
    private String phone_number;
    private int status;
    private String remark;

    /**
     * Read by both getIsSelect and isSelect and written by both setIsSelect and setSelect; all
     * four accessors share this one field.
     */
    private boolean isSelect = false;

    /**
     * The parameter order (id, phone, nickname, status, isSelect, remark) differs from the field
     * order, so pass arguments by this signature.
     */
    public ContactBean(Long id, String phone_number, String nickname, int status, boolean isSelect, String remark) {
        this.id = id;
        this.phone_number = phone_number;
        this.nickname = nickname;
        this.status = status;
        this.isSelect = isSelect;
        this.remark = remark;
    }

    public ContactBean() {
    }


    public Long getId() {
        return id;
    }

    public boolean getIsSelect() {
        return this.isSelect;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPhone_number() {
        return this.phone_number;
    }

    public String getRemark() {
        return this.remark;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
