/*
 * Declares onMailHasReadEvent, taking a MailReadEvent, whose body is empty.
 */
package com.veltevio.gpgame.module.my.message.view;

import com.veltevio.gpgame.model.MailReadEvent;

public class MessageMailFragment {
    public void onMailHasReadEvent(MailReadEvent event) {
    }
}
