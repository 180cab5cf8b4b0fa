package com.veltevio.gpgame.module.market.event;

/**
 * 商城支付事件
 */
public class MallPayEvent {
}
