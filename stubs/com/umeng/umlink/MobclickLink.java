// Stand-in for Umeng link (com.umeng.umlink; not served). A link hands its path and query
// parameters to onLink; the install link is the one a person copied before installing, read from
// the clipboard when the caller allows it.
package com.umeng.umlink;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public class MobclickLink {
    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        if (uri != null) {
            listener.onLink(uri.getPath(), queryParameters(uri));
        }
    }

    public static void getInstallParams(Context context, boolean clipBoardEnabled, UMLinkListener listener) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipBoardEnabled ? clipboard.getPrimaryClip() : null;
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        Uri uri = text == null ? null : Uri.parse(text.toString().trim());
        if (uri == null || uri.getScheme() == null || uri.getHost() == null) {
            listener.onError("no install link");
            return;
        }
        listener.onInstall(queryParameters(uri), uri);
    }

    private static HashMap<String, String> queryParameters(Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }
}
