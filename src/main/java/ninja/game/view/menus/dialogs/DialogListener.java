package ninja.game.view.menus.dialogs;

/**
 * Gets notified when a {@link Dialog} is closed.
 */
public interface DialogListener {

	/**
	 * @param dialogId The id the dialog was created with
	 * @param actionId The button the user chose, see {@link Dialog#ACTION_CANCEL}
	 */
	public void dialogClosed(int dialogId, int actionId);
}
