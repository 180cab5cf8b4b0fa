/*
 * Field-less type that refreshList in two honey fragments takes as its argument.
 */
package com.veltevio.gpgame.module.my.honey.event;

public class HoneyListRefreshEvent {
}
