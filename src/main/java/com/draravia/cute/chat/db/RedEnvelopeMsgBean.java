/*
 * Holds one red envelope click record: envelope id, current user, sender and click count. Lombok
 * adds getters, setters and the empty constructor, and id is also public.
 */
package com.draravia.cute.chat.db;

import com.draravia.commlib.tool.JsonInterface;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class RedEnvelopeMsgBean implements JsonInterface {
    public RedEnvelopeMsgBean(Long id, String loginUid, String uid, int num) {
        this.id = id;
        this.loginUid = loginUid;
        this.uid = uid;
        this.num = num;
    }

    public Long id;                 //红包id
    private String loginUid;        //当前用户id
    private String uid;             //发红包的用户id
    private int num;                //点击红包次数
}
