package com.torvevia.jsf.explorer.components;

import javax.faces.event.ActionListener;

/**
 * To exclude certain action listeners from receiving certain
 * events that should only go to the true application listeners.
 */
interface InternalActionListener extends ActionListener {

}
