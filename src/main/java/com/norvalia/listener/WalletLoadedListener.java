/*
 * Callback that receives the loaded list of WalletItem records.
 */
package com.norvalia.listener;

import com.norvalia.data.WalletItem;

import java.util.ArrayList;

public interface WalletLoadedListener {

    void onWalletLoaded(ArrayList<WalletItem> alWallet);

}
