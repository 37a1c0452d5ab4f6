/*
 * Applies user actions raised on a UIBaseControl to that control's item source. processAction
 * tests the event type in a fixed order and either edits the source directly (item or parent ID,
 * sort field and direction, page moves) or hands command and organize events to the two private
 * helpers. The helpers turn the selected string IDs into ints, run the matching administration
 * call against the identity's info store, then set the source's fields again. An SDKException from
 * those calls is rethrown as AbortProcessingException with a message in the control's locale.
 */
package com.torvevia.jsf.sdk.event;

import com.torvevia.jsf.sdk.components.UIBaseControl;
import com.torvevia.jsf.sdk.model.IEnterpriseItem;
import com.torvevia.jsf.sdk.model.IEnterpriseItems;
import com.torvevia.jsf.sdk.model.IIdentity;
import com.torvevia.jsf.sdk.properties.PagingAction;
import com.torvevia.jsf.sdk.properties.SortProps;
import com.torvevia.jsf.sdk.utils.ConfigUtils;
import com.dranetor.client.logic.AdministrationLogic;
import com.dranetor.client.logic.IAdministrationLogic;
import com.dranetor.sdk.exception.SDKException;

import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.faces.event.FacesEvent;

public class ItemsSetupListener implements ActionListener {

	/**
	 * Only the first matching event type is handled; a source that is neither IEnterpriseItems nor
	 * IEnterpriseItem leaves item, drill-up, sort and paging events without effect.
	 */
	public void processAction(ActionEvent event) {
		UIComponent comp = ((FacesEvent) event).getComponent();
		// Events from any other component type are ignored, since every branch below reads the
		// control's item source.
		if (!(comp instanceof UIBaseControl)) {
			return;
		}

		UIBaseControl app = (UIBaseControl) comp;
		// For ItemClickedEvent
		if (event instanceof ItemClickedEvent) {

			ItemClickedEvent curEvent = (ItemClickedEvent) event;

			// Update the appropriate item source
			if (app.getItemSource() instanceof IEnterpriseItems) {
				IEnterpriseItems enterpriseItems = (IEnterpriseItems) app.getItemSource();
				// A list source takes the clicked ID as its parent ID, while a single-item source
				// takes it as its own item ID.
				enterpriseItems.setParentItemID(curEvent.getEventArgs().getItemID());
			} else if (app.getItemSource() instanceof IEnterpriseItem) {
				IEnterpriseItem enterpriseItem = (IEnterpriseItem) app.getItemSource();
				enterpriseItem.setItemID(curEvent.getEventArgs().getItemID());
			}
		}
		// For DrillUpClickedEvent
		else if (event instanceof DrillUpClickedEvent) {

			DrillUpClickedEvent curEvent = (DrillUpClickedEvent) event;

			// Update the appropriate item source
			if (app.getItemSource() instanceof IEnterpriseItems) {
				IEnterpriseItems enterpriseItems = (IEnterpriseItems) app.getItemSource();
				// Drill-up applies the event's item ID exactly as an item click does; the event
				// alone decides which ID is the level above.
				enterpriseItems.setParentItemID(curEvent.getEventArgs().getItemID());
			} else if (app.getItemSource() instanceof IEnterpriseItem) {
				IEnterpriseItem enterpriseItem = (IEnterpriseItem) app.getItemSource();
				enterpriseItem.setItemID(curEvent.getEventArgs().getItemID());
			}
		}
		// For SortClickedEvent
		else if (event instanceof SortClickedEvent) {

			// SortClickedEvent extends CommandEvent, so this test must come before the
			// CommandEvent branch, or sort clicks would reach processItemsActionEvent and, with
			// command name sort, match no case there.
			SortClickedEvent curEvent = (SortClickedEvent) event;

			// Update sorting criteria for the source
			if (app.getItemSource() instanceof IEnterpriseItems) {
				IEnterpriseItems enterpriseItems = (IEnterpriseItems) app.getItemSource();
				SortProps sort = enterpriseItems.getSortBy();

				// Create a new SortProps object for the new sorting criteria
				if (curEvent.getCommandArgument() != null && curEvent.getCommandArgument().size() > 0) {
					// A fresh SortProps replaces the old one instead of editing it, so a different
					// column starts with whatever direction a new SortProps has.
					SortProps newsort = new SortProps();
					// The first argument is the column to sort by; any further arguments are
					// ignored.
					String newSortField = (String) curEvent.getCommandArgument().get(0);
					newsort.setSortField(newSortField);
					// getSortBy must return a non-null SortProps for this comparison to run.
					if (newSortField.equals(sort.getSortField())) {
						// Clicking the column already sorted flips the direction: 0 becomes 1 and
						// 1 becomes 0.
						newsort.setSortDirection(1 - sort.getSortDirection());
					}
					enterpriseItems.setSortBy(newsort);
				}
			}
		}
		// For PageChangedEvent
		else if (event instanceof PageChangedEvent) {

			PageChangedEvent curEvent = (PageChangedEvent) event;
			// Update paging info for the source
			if (app.getItemSource() instanceof IEnterpriseItems) {
				IEnterpriseItems enterpriseItems = (IEnterpriseItems) app.getItemSource();
				// A direct page change passes 0 as the first PagingAction argument, where the
				// pager branch passes the clicked button ID.
				PagingAction pagingAction = new PagingAction(0, curEvent.getNewPageIndex());
				enterpriseItems.movePage(pagingAction);
			}

		}
		// for PagerClickedEvent
		else if (event instanceof PagerClickedEvent) {
			PagerClickedEvent curEvent = (PagerClickedEvent) event;
			if (app.getItemSource() instanceof IEnterpriseItems) {
				IEnterpriseItems enterpriseItems = (IEnterpriseItems) app.getItemSource();
				// The button ID and target page index are handed on together; movePage decides how
				// they combine.
				PagingAction pagingAction = new PagingAction(curEvent.getButton(), curEvent.getNewPageIndex());
				enterpriseItems.movePage(pagingAction);
			}
		}
		// For CommandEvent
		else if (event instanceof CommandEvent) {
			// Command names that match no case in the helper do nothing.
			processItemsActionEvent((CommandEvent) event, app);
		} else if (event instanceof ItemsOrganizeActionEvent) {
			processItemsOrganizeActionEvent((ItemsOrganizeActionEvent) event, app);
		}

	}

	/**
	 * Update items after the user has invoked an object operation through the UIItems
	 * 
	 * @param curEvent The object operation event
	 * @param app The appropriate UI component
	 */
	private void processItemsActionEvent(CommandEvent curEvent, UIBaseControl app) {

		// Names are compared ignoring case, and each branch runs only when the source has an
		// identity and the argument list is non-null.
		if (curEvent.getCommandName().equalsIgnoreCase("delete")) {
			List ids = curEvent.getCommandArgument();
			IAdministrationLogic admin = AdministrationLogic.getInstance();

			IIdentity identity = app.getItemSource().getIdentity();
			if (identity != null && ids != null) {

				int selectedIds[] = new int[ids.size()];
				for (int i = 0; i < ids.size(); i++) {
					// A non-numeric ID throws NumberFormatException, which the SDKException
					// handler below does not catch. Example: the list ["12", "40"] becomes {12,
					// 40}.
					selectedIds[i] = Integer.parseInt((String) ids.get(i));
				}
				// Delete selected items and update ItemSource
				try {
					// With no info store the delete call is skipped, but the fields are still set
					// again.
					if (identity.getInfoStore() != null)
						admin.deleteInfoObjects(identity.getInfoStore(), selectedIds);
					// Unlike the other actions, delete passes the current field array straight
					// back instead of setting a different one first.
					app.getItemSource().setFields(app.getItemSource().getFields());

				} catch (SDKException e) {
					// AbortProcessingException stops JSF from running further listeners for this
					// event; the message is localized to the component's or context's locale.
					throw new AbortProcessingException(e.getMessage(ConfigUtils.getLocaleFromComponentOrContext(app)));
				}
			}
		} else if (curEvent.getCommandName().equalsIgnoreCase("pause")) {
			List ids = curEvent.getCommandArgument();
			IAdministrationLogic admin = AdministrationLogic.getInstance();

			IIdentity identity = app.getItemSource().getIdentity();
			if (identity != null && ids != null) {

				int selectedIds[] = new int[ids.size()];
				for (int i = 0; i < ids.size(); i++) {
					selectedIds[i] = Integer.parseInt((String) ids.get(i));
				}
				// Pause selected items and update ItemSource
				try {
					if (identity.getInfoStore() != null)
						admin.pauseScheduledObjects(identity.getInfoStore(), selectedIds);

					// Reset the fields so the item source refreshes
					String[] fields = app.getItemSource().getFields();
					// Swapping in a different array before restoring the saved one gives the
					// source two field changes in a row, not one call with its own value.
					app.getItemSource().setFields(new String[] { "foo" });
					app.getItemSource().setFields(fields);

				} catch (SDKException e) {
					throw new AbortProcessingException(e.getMessage(ConfigUtils.getLocaleFromComponentOrContext(app)));
				}
			}
		} else if (curEvent.getCommandName().equalsIgnoreCase("resume")) {
			List ids = curEvent.getCommandArgument();
			IAdministrationLogic admin = AdministrationLogic.getInstance();

			IIdentity identity = app.getItemSource().getIdentity();

			if (identity != null && ids != null) {

				int selectedIds[] = new int[ids.size()];
				for (int i = 0; i < ids.size(); i++) {
					selectedIds[i] = Integer.parseInt((String) ids.get(i));
				}
				// Resume selected items and update ItemSource
				try {
					if (identity.getInfoStore() != null)
						admin.resumePausedObjects(identity.getInfoStore(), selectedIds);

					// Reset the fields so the item source refreshes
					String[] fields = app.getItemSource().getFields();
					app.getItemSource().setFields(new String[] { "foo" });
					app.getItemSource().setFields(fields);

				} catch (SDKException e) {
					throw new AbortProcessingException(e.getMessage(ConfigUtils.getLocaleFromComponentOrContext(app)));
				}
			}
		} else if (curEvent.getCommandName().equalsIgnoreCase("subscribe")) {

			List ids = curEvent.getCommandArgument();
			IIdentity identity = app.getItemSource().getIdentity();
			// Subscribe also needs the user's root folder ID; if it is null nothing happens, and
			// otherwise it is parsed to an int below.
			String userFolderId = identity != null ? identity.getUserRootFolder() : null;
			IAdministrationLogic admin = AdministrationLogic.getInstance();

			if (identity != null && ids != null && userFolderId != null) {

				int selectedIds[] = new int[ids.size()];
				for (int i = 0; i < ids.size(); i++) {
					selectedIds[i] = Integer.parseInt((String) ids.get(i));
				}
				try {
					if (identity.getInfoStore() != null) {
						// Subscribing creates shortcuts to the selected objects in the user's root
						// folder, with the same administration call the shortcut organize action
						// uses for a chosen target.
						admin.createShortcuts(identity.getInfoStore(), selectedIds, Integer.parseInt(userFolderId), true,
								ConfigUtils.getLocaleFromComponentOrContext(app));
					}
					// Reset the fields so the item source refreshes
					String[] fields = app.getItemSource().getFields();
					app.getItemSource().setFields(new String[] { "foo" });
					app.getItemSource().setFields(fields);

				} catch (SDKException e) {
					throw new AbortProcessingException(e.getMessage(ConfigUtils.getLocaleFromComponentOrContext(app)));
				}
			}
		}

	}

	/**
	 * Process item organization actions
	 * 
	 * @param curEvent The event
	 * @param app The UI component
	 */
	private void processItemsOrganizeActionEvent(ItemsOrganizeActionEvent curEvent, UIBaseControl app) {
		// Organize actions carry IDs as a String array plus a separate target ID; each branch
		// needs identity, IDs and target to be non-null.
		if (curEvent.getActionName().equalsIgnoreCase("move")) {
			IAdministrationLogic admin = AdministrationLogic.getInstance();
			IIdentity identity = app.getItemSource().getIdentity();
			String[] ids = curEvent.getIds();
			if (identity != null && ids != null && curEvent.getTargetId() != null) {
				// The target is parsed before the loop, so a non-numeric target fails before any
				// item ID is read.
				int destinationID = Integer.parseInt(curEvent.getTargetId());
				int[] selectedIds = new int[ids.length];
				for (int i = 0; i < ids.length; i++) {
					selectedIds[i] = Integer.parseInt(ids[i]);
				}
				// Move selected objects to the specified destination
				try {
					// A missing info store skips the move, but the fields are still set again.
					if (identity.getInfoStore() != null) {
						admin.moveInfoObjects(identity.getInfoStore(), selectedIds, destinationID, true,
								ConfigUtils.getLocaleFromComponentOrContext(app));
					}
					// Reset the fields so the item source refreshes
					String[] fields = app.getItemSource().getFields();
					app.getItemSource().setFields(new String[] { "foo" });
					app.getItemSource().setFields(fields);

				} catch (SDKException e) {
					throw new AbortProcessingException(e.getMessage(ConfigUtils.getLocaleFromComponentOrContext(app)));
				}
			}
		} else if (curEvent.getActionName().equalsIgnoreCase("copy")) {
			IAdministrationLogic admin = AdministrationLogic.getInstance();
			IIdentity identity = app.getItemSource().getIdentity();
			String[] ids = curEvent.getIds();
			if (identity != null && ids != null && curEvent.getTargetId() != null) {
				int destinationID = Integer.parseInt(curEvent.getTargetId());
				int[] selectedIds = new int[ids.length];
				for (int i = 0; i < ids.length; i++) {
					selectedIds[i] = Integer.parseInt(ids[i]);
				}
				// Copy selected objects to the specified destination
				try {
					if (identity.getInfoStore() != null) {
						// Copy differs from move only in the administration method it calls.
						admin.copyInfoObjects(identity.getInfoStore(), selectedIds, destinationID, true,
								ConfigUtils.getLocaleFromComponentOrContext(app));
					}
					// Reset the fields so the item source refreshes
					String[] fields = app.getItemSource().getFields();
					app.getItemSource().setFields(new String[] { "foo" });
					app.getItemSource().setFields(fields);

				} catch (SDKException e) {
					throw new AbortProcessingException(e.getMessage(ConfigUtils.getLocaleFromComponentOrContext(app)));
				}
			}
		} else if (curEvent.getActionName().equalsIgnoreCase("shortcut")) {
			IAdministrationLogic admin = AdministrationLogic.getInstance();
			IIdentity identity = app.getItemSource().getIdentity();
			String[] ids = curEvent.getIds();
			if (identity != null && ids != null && curEvent.getTargetId() != null) {
				int destinationID = Integer.parseInt(curEvent.getTargetId());
				int[] selectedIds = new int[ids.length];
				for (int i = 0; i < ids.length; i++) {
					selectedIds[i] = Integer.parseInt(ids[i]);
				}
				// Create shortcut for selected objects in the specified destination
				try {
					if (identity.getInfoStore() != null) {
						// Shortcuts go to the chosen target, whereas subscribe always targets the
						// user's root folder.
						admin.createShortcuts(identity.getInfoStore(), selectedIds, destinationID, true,
								ConfigUtils.getLocaleFromComponentOrContext(app));
					}
					// Reset the fields so the item source refreshes
					String[] fields = app.getItemSource().getFields();
					app.getItemSource().setFields(new String[] { "foo" });
					app.getItemSource().setFields(fields);

				} catch (SDKException e) {
					throw new AbortProcessingException(e.getMessage(ConfigUtils.getLocaleFromComponentOrContext(app)));
				}
			}
		}
	}
}
