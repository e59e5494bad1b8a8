package com.tt.ug.share.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

/**
 * 使用 Intent 直接发送 WeChat 分享数据的实现
 */
public final class IntentShareSender implements ShareSender {

    @Override
    public void send(final Context context, final IWXAPI api, final ShareContent content, final SendMessageToWX.Req req) {
        PackageManager packageManager = context.getPackageManager();
        boolean intentSent = false;

        try {
            PackageRegistry registry = PackageRegistry.Holder.getInstance();
            final List<ShareAppInfo> apps;
            if (registry.cachedApps != null) {
                apps = registry.cachedApps;
            } else {
                apps = registry.queryApps(registry.defaultQuery);
            }

            if (apps != null && packageManager != null) {
                for (ShareAppInfo app : apps) {
                    if (sendToWeChatApp(context, app, packageManager, req)) {
                        intentSent = true;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (!intentSent) {
            new ApiShareSender().send(context,api,content,req);
        }
    }

    /**
     * 通过 Intent 拉起微信分享
     *
     * @param context        上下文
     * @param app            入口应用
     * @param packageManager PackageManager
     * @param req            分享请求
     * @return 是否成功拉起
     */
    private static boolean sendToWeChatApp(final Context context,
                                           final ShareAppInfo app,
                                           final PackageManager packageManager,
                                           final SendMessageToWX.Req req) {
        if (app == null
                || TextUtils.isEmpty(app.appId)
                || TextUtils.isEmpty(app.packageName)
                || !isPackageInstalled(packageManager, app)) {
            return false;
        }

        String content = "weixin://sendreq?appid=" + app.appId;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        intent.setClassName("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXEntryActivity");
        intent.putExtras(bundle);
        intent.putExtra("_mmessage_sdkVersion", 620823552);
        intent.putExtra("_mmessage_appPackage", app.packageName);
        intent.putExtra("_mmessage_content", content);
        intent.putExtra(
                "_mmessage_checksum",
                com.tencent.mm.opensdk.channel.a.a.a(content, 620823552, app.packageName));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
        } catch (Throwable ignore) {
            return false;
        }
        return true;
    }

    /**
     * 检查目标应用是否安装
     *
     * @param packageManager PackageManager
     * @param app            入口应用
     * @return 是否安装
     */
    private static boolean isPackageInstalled(final PackageManager packageManager,
                                              final ShareAppInfo app) {
        if (app == null) {
            return false;
        }

        try {
            packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Throwable ignore) {
            return false;
        }
    }
}
