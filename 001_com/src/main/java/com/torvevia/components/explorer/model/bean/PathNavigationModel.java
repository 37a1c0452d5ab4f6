package com.torvevia.components.explorer.model.bean;

import com.torvevia.components.explorer.model.event.AbortProcessingException;
import com.torvevia.components.explorer.model.event.ActionEvent;
import com.torvevia.components.explorer.model.event.ActionListener;
import com.torvevia.components.explorer.model.event.DefaultActionEvent;
import com.torvevia.components.explorer.model.event.ErrorActionEvent;
import com.torvevia.components.explorer.ui.SearchNode;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.components.explorer.ui.toolbar.PathNavigationControl;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.components.UREComponentException;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent.EventTypeEnum;
import com.torvevia.jsf.explorer.utils.ExplorerUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;

/**
 * Keeps the drill path of visited nodes and the index of the current one. Moving back only changes
 * the index, so later entries stay available until a new node is drilled into.
 */
public class PathNavigationModel extends BaseComponentModel implements ActionListener, IToolbarComponentModel {
	/**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 4637555239783892225L;

	private static final ILogger m_log = LoggerManager.getLogger(PathNavigationModel.class);

	/** Path component control */
	private PathNavigationControl control;

	/** Drill path */
	private List drillPath;

	/** Current Path Index */
	private int currentPathIndex;

	/**
	 * Constructor.
	 */
	public PathNavigationModel() {
		super();
		drillPath = new LinkedList();
		// -1 means no current node.
		currentPathIndex = -1;
	}

	/**
	 * Constructor.
	 *
	 * @param control
	 *            path control
	 */
	public PathNavigationModel(PathNavigationControl control) {
		super();
		this.control = control;
		drillPath = new LinkedList();
		currentPathIndex = -1;
	}

	/**
	 * Gets the path control.
	 *
	 * @return The path control.
	 */
	public PathNavigationControl getControl() {
		return this.control;
	}

	/**
	 * Sets the path control.
	 *
	 * @param control
	 *            The path control.
	 */
	public void setControl(PathNavigationControl control) {
		this.control = control;
	}

	/**
	 * Gets the drill path.
	 *
	 * @return unmodifiable representation of the drill path.
	 */
	public List getDrillPath() {
		// Callers get a read-only view. The path changes only through push, setPath and
		// reducePaths.
		return Collections.unmodifiableList(drillPath);
	}

	/**
	 * Gets the current path index.
	 *
	 * @return The current path index.
	 */
	public int getCurrentPathIndex() {
		return currentPathIndex;
	}

	/**
	 * Set the current path index.
	 *
	 * @param currentPathIndex
	 *            The current index in the drill path.
	 */
	public void setCurrentPathIndex(int currentPathIndex) {
		this.currentPathIndex = currentPathIndex;
	}

	/**
	 * Push a path on the drill path.
	 *
	 * @param path
	 *            The path to push onto the drill path.
	 */
	public void push(UINode path) {
		// Appends at the end and advances the index, which is correct only when the index is on
		// the last entry. handleAction trims the later entries first.
		drillPath.add(path);
		currentPathIndex++;
	}

	/**
	 * Sets the current path.
	 *
	 * @param path
	 *            The new drill path.
	 */
	public void setPath(UINode path) {
		setCurrentPathIndex(-1);
		drillPath.clear(); // (IMP) failing to clear this out will mean that the new paths are just
		// added to the old list

		Stack nodeStack = new Stack();
		// Walks from the node up to the root and then pops, so the path runs root first. For
		// example, c under b under a gives [a, b, c] with index 2.
		for (UINode curNode = path; null != curNode; curNode = curNode.getParent())
			nodeStack.push(curNode);

		while (!nodeStack.empty()) {
			this.push((UINode) nodeStack.pop());
		}
	}

	/**
	 * Reduces the path to the current path.
	 */
	public void reducePaths() {
		// Reduce the paths.
		ListIterator iter = drillPath.listIterator(drillPath.size());
		// Removes every entry after the current index. For example, [a, b, c, d] with index 1
		// gives counter 3, which removes d and c and leaves [a, b]. With index -1 the whole path
		// is removed.
		for (int i = 1, counter = drillPath.size() - this.getCurrentPathIndex(); iter.hasPrevious() && (i < counter); i++) {
			iter.previous();
			iter.remove();
		}
	}

	/**
	 * Handle the action event.
	 *
	 * @param event
	 *            The action event.
	 */
	@Override
	public void processAction(ActionEvent event) throws AbortProcessingException {

		// Only navigation events (type 4) are handled.
		if (EventTypeEnum._NavigationChange != event.getType().value()) {
			return;
		} // if
			// Retrieve the source model of the event.
		RepositoryExplorerModel jsfRepositoryExplorerModel = event.getModel();

		try {
			// Cast the event.
			DefaultActionEvent defaultActionEvent = (DefaultActionEvent) event;

			// Handle the event for the specified node.
			UINode targetNode = (UINode) defaultActionEvent.getNode();
			this.handleAction(jsfRepositoryExplorerModel, targetNode);

			// Return.
			return;
		} catch (Throwable throwable) {
			// Log the error with the root cause.
			ExplorerUtils.logError(throwable, m_log);

			// Last ditch attempt to broadcast an error event.
			jsfRepositoryExplorerModel.broadcast(new ErrorActionEvent(jsfRepositoryExplorerModel, new UREComponentException(jsfRepositoryExplorerModel.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources"),
					"ure_exception.unexpected.decoding.error", // $NON-NLS-1$
					throwable)));
		} // catch

	}

	/**
	 * Handle the action event.
	 *
	 * @param explorerModel
	 *            root model.
	 * @param targetNode
	 *            The target node.
	 */
	public void handleAction(RepositoryExplorerModel explorerModel, UINode targetNode) {
		if (m_log.isInfoEnabled()) {
			m_log.info("Received Navigation Change Event to '" + targetNode + "' in PathNavigationModel"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Search nodes are not added to the drill path in view mode 3
		if (explorerModel.getViewMode().value() == ViewModeEnum._List && targetNode instanceof SearchNode) {
			return;
		} // if

		// A null target clears the current index but keeps the drill path entries.
		if (null == targetNode) {
			this.setCurrentPathIndex(-1);
		} // if
		else {

			// Walk the drill path.
			int currentIndex = this.getIndexOfNodeInDrillPath(targetNode);
			if (currentIndex == -1) {
				// Reduce paths if previous nodes were navigated without
				// subsequent drills. (path: a->b->c->d then user navigates to
				// b and drills to g.)
				if (this.getCurrentPathIndex() < drillPath.size() - 1) {

					this.reducePaths();
				}

				// This is a new ui node. Add it to the current path.
				this.push(targetNode);

			} else {
				// A node already on the path only moves the index, and the entries after it are
				// kept.
				this.setCurrentPathIndex(currentIndex);
			}
		} // else

	}

	/**
	 * Returns index of the node in drill path.
	 *
	 * @param node
	 *            The node to get the index for.
	 * @return index if the node exists in the drill path else -1.
	 */
	public int getIndexOfNodeInDrillPath(UINode node) {
		int count = 0;
		// Walk the drill path.
		for (Iterator i = getDrillPath().iterator(); i.hasNext();) {
			UINode uiNode = (UINode) i.next();
			// Compares by identity, so an equal but distinct node is treated as new and pushed.
			if (node == uiNode) {
				return count;
			}
			count++;
		}
		return -1;
	}

	@Override
	public boolean hasContentToRender() {
		return true;
	}

}
