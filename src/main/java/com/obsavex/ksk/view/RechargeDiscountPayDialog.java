/*
 * Shows one button per package, labelled with its coin count and price. A tap posts the package id
 * and the referer to the recharge order endpoint. The dialog closes only when the reply has code
 * "0" and status "paid". Any other reply shows the unpaid toast and keeps the dialog open for
 * another choice, and a failed request shows the generic failure toast.
 */
package com.obsavex.ksk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.TypeToken;

import com.common.sns.bean.BaseBean;
import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.ChargePackageBean;
import com.obsavex.ksk.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The discounted recharge packages, one button each. A choice places an order with the server;
 * no payment is made here, so an order stays unpaid until the payment service says otherwise.
 */
public class RechargeDiscountPayDialog extends Dialog {

    private final String referer;
    private final List<ChargePackageBean.PackageBean> packages;

    /**
     * The package list is stored as passed and read once, when onCreate builds the buttons.
     */
    public RechargeDiscountPayDialog(Context context, int themeResId, String referer, List<ChargePackageBean.PackageBean> packages) {
        super(context, themeResId);
        this.referer = referer;
        this.packages = packages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recharge_discount);
        LinearLayout list = findViewById(R.id.recharge_package_layout);
        for (ChargePackageBean.PackageBean bean : packages) {
            Button button = new Button(getContext());
            button.setText(getContext().getString(R.string.recharge_package, bean.getCoin(), bean.getMoney()));
            // Each lambda captures its own loop variable, so a button always orders the package
            // whose label it shows.
            button.setOnClickListener(v -> order(bean));
            list.addView(button);
        }
    }

    private void order(ChargePackageBean.PackageBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("package_id", bean.getId());
        params.put("referer", referer);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean<Map<String, String>> order = new JsonParser().fromJson((String) data,
                        new TypeToken<BaseBean<Map<String, String>>>() {
                        }.getType());
                // Both checks must hold, so code "0" with any other status, such as "pending",
                // still counts as unpaid. Calling equals on the literal means a missing status
                // gives false instead of throwing.
                boolean paid = "0".equals(order.getCode()) && "paid".equals(order.getData().get("status"));
                ToastUtils.show(getContext(), paid ? R.string.recharge_paid : R.string.recharge_unpaid);
                if (paid) {
                    // The dialog stays open on an unpaid reply so another package can be chosen.
                    dismiss();
                }
            }

            @Override
            public void onFail(Object error) {
                ToastUtils.show(getContext(), R.string.live_request_fail);
            }
        }, "post", params, "api/Wallet.Recharge/order");
    }
}
