/*
 * Stand-in for the Umeng game analytics agent: the agent's calls plus the game's level, payment,
 * item and page reports, each recorded like MobclickAgent's as one log line under its tag.
 */
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Every method here only passes its own name and arguments to record, and nothing reaches Umeng's
 * service, unlike the real agent, which reports these level, payment, item and page events to
 * Umeng for the game's statistics.
 */
public class UMGameAgent extends MobclickAgent {
    public static void setCheckDevice(boolean check) {
        record("setCheckDevice", check);
    }

    public static void init(Context context) {
        record("init", context);
    }

    public static void setPlayerLevel(int level) {
        record("setPlayerLevel", level);
    }

    public static void startLevel(String level) {
        record("startLevel", level);
    }

    public static void finishLevel(String level) {
        record("finishLevel", level);
    }

    public static void failLevel(String level) {
        record("failLevel", level);
    }

    public static void onEvent(Context context, String event, String label) {
        record("onEvent", context, event, label);
    }

    public static void onEvent(Context context, String event, Map<String, String> map) {
        record("onEvent", context, event, map);
    }

    public static void onEventValue(Context context, String event, Map<String, String> map, int value) {
        record("onEventValue", context, event, map, value);
    }

    public static void pay(float cash, float coin, int source) {
        record("pay", cash, coin, source);
    }

    public static void pay(float cash, String item, int amount, float price, int source) {
        record("pay", cash, item, amount, price, source);
    }

    public static void buy(String item, int amount, float price) {
        record("buy", item, amount, price);
    }

    public static void use(String item, int amount, float price) {
        record("use", item, amount, price);
    }

    public static void bonus(float coin, int trigger) {
        record("bonus", coin, trigger);
    }

    public static void bonus(String item, int amount, float price, int trigger) {
        record("bonus", item, amount, price, trigger);
    }

    public static void onPageStart(String page) {
        record("onPageStart", page);
    }

    public static void onPageEnd(String page) {
        record("onPageEnd", page);
    }
}
