/*
 * Declares refreshList, taking a HoneyListRefreshEvent, whose body is empty.
 */
package com.veltevio.gpgame.module.my.honey.view.fragment;

import com.veltevio.gpgame.module.my.honey.event.HoneyListRefreshEvent;

public class WithdrawHoneyOrderFragment {
    public void refreshList(HoneyListRefreshEvent event) {
    }
}
