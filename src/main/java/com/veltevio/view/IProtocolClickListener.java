/*
 * Callback that ProtocolDialogManager calls with the user's answer to the consent dialog.
 */
package com.veltevio.view;

public interface IProtocolClickListener {
    void onAgree();
    void onDisagree();
}
