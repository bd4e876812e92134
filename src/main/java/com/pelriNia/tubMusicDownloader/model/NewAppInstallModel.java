/*
 * Holds a flag for showing a dialog, the dialog's message and two app IDs, each with a plain
 * getter and setter; nothing here checks or combines the values.
 */
package com.pelriNia.tubMusicDownloader.model;

public class NewAppInstallModel {

    boolean showDialog;
    String dialogMessage;
    String currentAppID;
    String newAppID;

    /**
     * Leaves showDialog false and the three strings null until the setters fill them.
     */
    public NewAppInstallModel() {
    }

    public NewAppInstallModel(boolean showDialog, String dialogMessage, String currentAppID, String newAppID) {
        this.showDialog = showDialog;
        this.dialogMessage = dialogMessage;
        this.currentAppID = currentAppID;
        this.newAppID = newAppID;
    }

    public String getCurrentAppID() {
        return currentAppID;
    }

    public void setCurrentAppID(String currentAppID) {
        this.currentAppID = currentAppID;
    }

    public String getDialogMessage() {
        return dialogMessage;
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public String getNewAppID() {
        return newAppID;
    }

    public void setNewAppID(String newAppID) {
        this.newAppID = newAppID;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }
}
