/*
 * Empty singleton whose instance is created when Holder is first loaded; its accessor only returns
 * that instance and init is empty.
 */
package com.tt.ug.share.game;

public final class SingletonHolder {


    private SingletonHolder() {

    }

    private static SingletonHolder getInstance() {
        return Holder.INSTANCE;
    }

    private static void init() {
    }

    static final class Holder {

        private static SingletonHolder INSTANCE = new SingletonHolder();

        private Holder() {

        }
    }
}
