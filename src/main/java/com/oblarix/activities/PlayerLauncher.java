/*
 * Launches a video URL in one of several external Android player apps, checks whether each player
 * is installed, and offers an install prompt when it is not. Each play method builds an
 * ACTION_VIEW intent (or, for one player, an explicit component intent) that carries the URL as
 * data with a video MIME type and is pinned to one package, then starts it from the given Context.
 * The is...Installed checks all go through isPackageInstalled, and each show...InstallDialog opens
 * a store page for the matching package. The class keeps no state, and every member is static.
 */
package com.oblarix.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

public class PlayerLauncher {
    
    /**
     * MX Player Pro'yu önce dener, yoksa MX Player Free'yi dener
     */
    public static String resolveMxPlayerPackage(Context context) {
        for (String pkg : new String[]{"com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ad"}) {
            if (isPackageInstalled(context, pkg)) return pkg;
        }
        return "com.mxtech.videoplayer.ad"; // fallback
    }


    // MxPlayer (Free veya Pro)
    public static void playWithMxPlayer(Context context, String title, String videoUrl, String userAgent, String url) {
        Bundle extras = new Bundle();
        extras.putString("title", title);
        extras.putBoolean("secure_uri", true);
        extras.putInt("position", 0);
        extras.putInt("video_zoom", 0);
        extras.putBoolean("sticky", false);

        if (!userAgent.isEmpty()) {
            // The header array is a flat list of alternating name and value strings, so one pair
            // takes two slots: {"User-Agent", userAgent}. The receiving app reads these extras,
            // not this code.
            extras.putStringArray("headers", new String[]{"User-Agent", userAgent});
        }

        if (!url.isEmpty()) {
            extras.putStringArray("", new String[]{"Referer", url});
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtras(extras);
        // setDataAndType is used because calling setData and setType separately clears whichever
        // was set first. Uri.parse does not validate the string, so a malformed URL only fails
        // inside the target app.
        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        // Pinning the package skips the system chooser. If the resolved package is absent,
        // startActivity throws ActivityNotFoundException, which this method does not catch.
        intent.setPackage(resolveMxPlayerPackage(context));
        context.startActivity(intent);
    }


    // WebVideoCast Player
    public static void playWithWebVideoCast(Context context, String title, String videoUrl, String userAgent, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Bundle extras = new Bundle();
        extras.putString("title", title);
        extras.putBoolean("secure_uri", true);

        if (!userAgent.isEmpty()) {
            extras.putStringArray("headers", new String[]{"User-Agent", userAgent});
        }

        if (!url.isEmpty()) {
            extras.putStringArray("", new String[]{"Referer", url});
        }

        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        // Only the data URI, the MIME type and the package are set on the intent before it is
        // started.
        intent.setPackage("com.instantbits.cast.webvideo");
        context.startActivity(intent);
    }


    // BubbleUpnp Player
    public static void playWithBubbleUpnp(Context context, String title, String videoUrl, String userAgent, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Bundle extras = new Bundle();
        extras.putString("title", title);
        extras.putBoolean("secure_uri", true);

        if (!userAgent.isEmpty()) {
            extras.putStringArray("headers", new String[]{"User-Agent", userAgent});
        }

        if (!url.isEmpty()) {
            extras.putStringArray("", new String[]{"Referer", url});
        }

        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        intent.setPackage("com.bubblesoft.android.bubbleupnp");
        context.startActivity(intent);
    }


    // Video Player
    public static void playWithVideoPlayer(Context context, String title, String videoUrl) {
        Bundle extras = new Bundle();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        intent.setPackage("video.player.videoplayer");
        intent.putExtras(extras);
        context.startActivity(intent);
    }


    // LocalCast
    public static void playWithLocalCast(Context context, String title, String videoUrl) {
        Bundle extras = new Bundle();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtras(extras);
        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        intent.setPackage("de.stefanpledl.localcast");
        context.startActivity(intent);
    }


    // Lua Player
    public static void playWithLuaPlayer(Context context, String title, String videoUrl) {
        Bundle extras = new Bundle();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        intent.setPackage("ms.dev.luaplayer_va");
        intent.putExtras(extras);
        context.startActivity(intent);
    }


    // Wuffy Player
    public static void playWithWuffy(Context context, String title, String videoUrl, String userAgent) {
        if (!userAgent.isEmpty()) {
            videoUrl = videoUrl.trim() + " user-agent=" + userAgent;
        }

        Bundle extras = new Bundle();
        extras.putString("path", videoUrl);
        extras.putString("name", title);

        Intent wuffy = new Intent();
        // The explicit component is the only thing that routes this intent, because no action,
        // data or type is set. If that class is missing, startActivity throws
        // ActivityNotFoundException.
        wuffy.setClassName("co.wuffy.player", "org.wuffy.videoplayer.WuffyPlayer");
        wuffy.putExtras(extras);
        context.startActivity(wuffy);
    }



    // Paket yükleme kontrolü
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {}
        return false;
    }

    // Oynatıcı yükleme kontrolü
    public static boolean isBubbleUpnpInstalled(Context context) {
        // Each helper below checks the same package name that the matching play method pins its
        // intent to.
        return isPackageInstalled(context, "com.bubblesoft.android.bubbleupnp");
    }

    public static boolean isLocalCastInstalled(Context context) {
        return isPackageInstalled(context, "de.stefanpledl.localcast");
    }

    public static boolean isLuaPlayerInstalled(Context context) {
        return isPackageInstalled(context, "ms.dev.luaplayer_va");
    }

    public static boolean isWebVideoCastInstalled(Context context) {
        return isPackageInstalled(context, "com.instantbits.cast.webvideo");
    }

    public static boolean isWuffyInstalled(Context context) {
        return isPackageInstalled(context, "co.wuffy.player");
    }

    public static boolean isVideoPlayerInstalled(Context context) {
        return isPackageInstalled(context, "video.player.videoplayer");
    }

    // Yükleme diyalogları

    public static void showVideoPlayerInstallDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Important")
                .setMessage("Video Player is not installed. Click the button below to download it or choose some other player")
                .setPositiveButton("Install", (dialog, which) -> {
                    try {
                        // Unlike most of the other dialogs, no task flags are added to this store
                        // intent.
                        Intent t = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=video.player.videoplayer"));
                        context.startActivity(t);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=video.player.videoplayer")));
                    }
                })
                .setNegativeButton("Cancel",  null)
                .show();
    }

    public static void showWuffyInstallDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Important")
                .setMessage("Wuffy Player is not installed. Click the button below to download it or choose some other player")
                .setPositiveButton("Install", (dialog, which) -> {
                    try {
                        Intent t = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=co.wuffy.player"));
                        // NO_HISTORY keeps the store activity out of the back stack once the user
                        // leaves it. MULTIPLE_TASK together with a new-task launch allows a
                        // separate task. The https fallback intent carries neither flag.
                        t.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        context.startActivity(t);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=co.wuffy.player")));
                    }
                })
                .setNegativeButton("Cancel",  null)
                .show();
    }

    public static void showBubbleUpnpInstallDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Important")
                .setMessage("BubbleUpnp Player is not installed. Click the button below to download it or choose some other player")
                .setPositiveButton("Install", (dialog, which) -> {
                    try {
                        Intent t = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bubblesoft.android.bubbleupnp"));
                        t.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        context.startActivity(t);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.bubblesoft.android.bubbleupnp")));
                    }
                })
                .setNegativeButton("Cancel",  null)
                .show();
    }

    /**
     * The store link opens the same package id that resolveMxPlayerPackage falls back to when
     * neither candidate is installed.
     */
    public static void showMxPlayerInstallDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Important")
                .setMessage("MX Player is not installed. Click the button below to download it or choose some other player")
                .setPositiveButton("Install", (dialog, which) -> {
                    try {
                        // Only this one package id is offered for install, even though the
                        // resolver also accepts the other candidate.
                        Intent t = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                        t.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        context.startActivity(t);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad")));
                    }
                })
                .setNegativeButton("Cancel",  null)
                .show();
    }

    public static void showLocalCastInstallDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Important")
                .setMessage("LocalCast Player is not installed. Click the button below to download it or choose some other player")
                .setPositiveButton("Install", (dialog, which) -> {
                    try {
                        Intent t = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=de.stefanpledl.localcast"));
                        t.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        context.startActivity(t);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=de.stefanpledl.localcast")));
                    }
                })
                .setNegativeButton("Cancel",  null)
                .show();
    }

    /**
     * This dialog follows the same market-then-https sequence as the others, but its store intent
     * carries no extra flags.
     */
    public static void showLuaPlayerInstallDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Important")
                .setMessage("Lua Player is not installed. Click the button below to download it or choose some other player")
                .setPositiveButton("Install", (dialog, which) -> {
                    try {
                        Intent t = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ms.dev.luaplayer_va"));
                        context.startActivity(t);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ms.dev.luaplayer_va")));
                    }
                })
                .setNegativeButton("Cancel",  null)
                .show();
    }

    /**
     * Same flow as the other install dialogs: the flagged market: intent first, then the https
     * page only if the first launch throws ActivityNotFoundException.
     */
    public static void showWebVideoCastInstallDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Important")
                .setMessage("WebVideoCast is not installed. Click the button below to download it or choose some other player")
                .setPositiveButton("Install", (dialog, which) -> {
                    try {
                        Intent t = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instantbits.cast.webvideo"));
                        t.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        context.startActivity(t);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.instantbits.cast.webvideo")));
                    }
                })
                .setNegativeButton("Cancel",  null)
                .show();
    }
}
