/*
 * bind looks up each view by resource id under source, casts it to the type of the target field
 * and assigns it, then puts a click listener on the buy button. unbind sets the same fields back
 * to null, so the activity stops holding the views. bind has to run after the layout holding these
 * ids exists. Each id and field name here must match the declarations in the target.
 */
package com.veltevio.gpgame.module.market.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

/**
 * Binds the ten annotated views of the order detail and the buy button's click to onPay.
 */
public class MyVoucherOrderDetailActivity$$ViewBinder<T extends MyVoucherOrderDetailActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        // One View variable is reused for every lookup, and each assignment replaces the view from
        // the one before.
        View view;
        // findRequiredView fails when the id is absent under source, and the quoted text names the
        // field in that error.
        view = finder.findRequiredView(source, R.id.gp_game_market_voucher_my_orders_order_detail_icon, "field 'mGpGameMarketVoucherMyOrdersOrderDetailIcon'");
        // castView converts the found view to the field's type, and again the field name is
        // reported if the cast fails.
        target.mGpGameMarketVoucherMyOrdersOrderDetailIcon = finder.castView(view, R.id.gp_game_market_voucher_my_orders_order_detail_icon, "field 'mGpGameMarketVoucherMyOrdersOrderDetailIcon'");
        view = finder.findRequiredView(source, R.id.gp_game_market_voucher_my_orders_order_detail_text_name, "field 'mGpGameMarketVoucherMyOrdersOrderDetailTextName'");
        target.mGpGameMarketVoucherMyOrdersOrderDetailTextName = finder.castView(view, R.id.gp_game_market_voucher_my_orders_order_detail_text_name, "field 'mGpGameMarketVoucherMyOrdersOrderDetailTextName'");
        view = finder.findRequiredView(source, R.id.gp_game_market_voucher_my_orders_order_detail_label_unit_price, "field 'mGpGameMarketVoucherMyOrdersOrderDetailLabelUnitPrice'");
        target.mGpGameMarketVoucherMyOrdersOrderDetailLabelUnitPrice = finder.castView(view, R.id.gp_game_market_voucher_my_orders_order_detail_label_unit_price, "field 'mGpGameMarketVoucherMyOrdersOrderDetailLabelUnitPrice'");
        // This id carries the my_orders_item prefix instead of order_detail, yet it is still
        // required, so the detail layout must contain a view with this id.
        view = finder.findRequiredView(source, R.id.gp_game_market_voucher_my_orders_item_label_number, "field 'mGpGameMarketVoucherMyOrdersItemLabelNumber'");
        target.mGpGameMarketVoucherMyOrdersItemLabelNumber = finder.castView(view, R.id.gp_game_market_voucher_my_orders_item_label_number, "field 'mGpGameMarketVoucherMyOrdersItemLabelNumber'");
        view = finder.findRequiredView(source, R.id.gp_game_market_voucher_my_orders_order_detail_label_total, "field 'mGpGameMarketVoucherMyOrdersOrderDetailLabelTotal'");
        target.mGpGameMarketVoucherMyOrdersOrderDetailLabelTotal = finder.castView(view, R.id.gp_game_market_voucher_my_orders_order_detail_label_total, "field 'mGpGameMarketVoucherMyOrdersOrderDetailLabelTotal'");
        view = finder.findRequiredView(source, R.id.gp_game_market_voucher_my_orders_order_detail_text_total_money, "field 'mGpGameMarketVoucherMyOrdersOrderDetailTextTotalMoney'");
        target.mGpGameMarketVoucherMyOrdersOrderDetailTextTotalMoney = finder.castView(view, R.id.gp_game_market_voucher_my_orders_order_detail_text_total_money, "field 'mGpGameMarketVoucherMyOrdersOrderDetailTextTotalMoney'");
        // The description names both the field and onPay, because this one lookup serves both the
        // field and the click binding.
        view = finder.findRequiredView(source, R.id.gp_game_market_voucher_order_detail_btn_buy, "field 'mGpGameMarketVoucherOrderDetailBtnBuy' and method 'onPay'");
        target.mGpGameMarketVoucherOrderDetailBtnBuy = finder.castView(view, R.id.gp_game_market_voucher_order_detail_btn_buy, "field 'mGpGameMarketVoucherOrderDetailBtnBuy'");
        // DebouncingOnClickListener suppresses repeated clicks that come in quick succession, so a
        // fast double tap on buy calls onPay only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                // The listener captures target and hands every accepted click to the activity's
                // onPay.
                target.onPay();
            }
        });
        view = finder.findRequiredView(source, R.id.gp_game_market_voucher_order_detail_module_count_down, "field 'mGpGameMarketVoucherOrderDetailModuleCountDown'");
        // Assigned without castView, so this field's declared type accepts any View.
        target.mGpGameMarketVoucherOrderDetailModuleCountDown = view;
        view = finder.findRequiredView(source, R.id.gp_game_market_voucher_order_detail_text_time, "field 'mGpGameMarketVoucherOrderDetailTextTime'");
        target.mGpGameMarketVoucherOrderDetailTextTime = finder.castView(view, R.id.gp_game_market_voucher_order_detail_text_time, "field 'mGpGameMarketVoucherOrderDetailTextTime'");
        view = finder.findRequiredView(source, R.id.gp_game_market_voucher_order_detail_title_bar, "field 'mGpGameMarketVoucherOrderDetailTitleBar'");
        target.mGpGameMarketVoucherOrderDetailTitleBar = finder.castView(view, R.id.gp_game_market_voucher_order_detail_title_bar, "field 'mGpGameMarketVoucherOrderDetailTitleBar'");
    }

    /**
     * Clears the same ten fields that bind set; the click listener set in bind stays on the button
     * view.
     */
    @Override
    public void unbind(T target)
    {
        target.mGpGameMarketVoucherMyOrdersOrderDetailIcon = null;
        target.mGpGameMarketVoucherMyOrdersOrderDetailTextName = null;
        target.mGpGameMarketVoucherMyOrdersOrderDetailLabelUnitPrice = null;
        target.mGpGameMarketVoucherMyOrdersItemLabelNumber = null;
        target.mGpGameMarketVoucherMyOrdersOrderDetailLabelTotal = null;
        target.mGpGameMarketVoucherMyOrdersOrderDetailTextTotalMoney = null;
        target.mGpGameMarketVoucherOrderDetailBtnBuy = null;
        target.mGpGameMarketVoucherOrderDetailModuleCountDown = null;
        target.mGpGameMarketVoucherOrderDetailTextTime = null;
        target.mGpGameMarketVoucherOrderDetailTitleBar = null;
    }
}
