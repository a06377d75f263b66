/*
 * Event pairing an invite count held as text with a whole CetifactionBean; only the bean can be
 * read back.
 */
package com.mitario.milevideo.event;

import com.mitario.milevideo.bean.CetifactionBean;

public class InviteNumEvent {
    /**
     * Text here, while CetifactionBean.DataBean holds inviteNum as an int.
     */
    private String inviteNum;
    private CetifactionBean cetifactionBean;

    public InviteNumEvent(String inviteNum, CetifactionBean cetifactionBean) {
        this.inviteNum = inviteNum;
        this.cetifactionBean = cetifactionBean;
    }

    public CetifactionBean getCetifactionBean() {
        return cetifactionBean;
    }
}
