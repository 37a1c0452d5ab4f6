/*
 * Path navigation component backed by a PathNavigationModel. getDrillPath and setPath read and set
 * the path through that model. When a NavigationChangeEvent arrives, it passes the explorer's
 * model and the chosen node to the model's handleAction. Any failure is turned into an ErrorEvent
 * queued on this component.
 */
package com.torvevia.jsf.explorer.components;

import com.torvevia.components.explorer.model.bean.BaseComponentModel;
import com.torvevia.components.explorer.model.bean.PathNavigationModel;
import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.event.ErrorEvent;
import com.torvevia.jsf.explorer.event.NavigationChangeEvent;

import java.util.List;

import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;

/**
 * Base class of Pather Component. Encapsulates (componentized) features of the pather.
 * 
 */
public class UIPather extends UIRestorableComponent implements InternalActionListener
{
	private static final long serialVersionUID = -8743883302610236258L;
    public static String TYPE = "RepositoryExplorerPather";
    
    private PathNavigationModel model;
    
    public UIPather()
    {
        super();
        setRendererType("PatherRenderer");
    }

    public String getFamily() 
    {
        return TYPE;
    }
    
    public BaseComponentModel getModel()
    {
        return this.model;
    }

    public void setModel(PathNavigationModel model)
    {
        this.model = model;
    }
    
	/**
	 * Get the path
	 * 
     * @return List - The path
     */
    public List getDrillPath()
    {
        return model.getDrillPath();
    }
    
    /**
     * Set the path
     * 
     * @param uiNode - The Current UI Node
     */
    public void setPath(UINode uiNode)
    {
    	model.setPath(uiNode);
    }

    public void processAction(ActionEvent actionEvent) throws AbortProcessingException
    {
        // The cast runs before the event type is checked, so every event delivered here must come
        // from a UIRepositoryExplorer.
        UIRepositoryExplorer re = (UIRepositoryExplorer) actionEvent.getComponent();

        if (actionEvent instanceof NavigationChangeEvent)
        {
            try
            {
                NavigationChangeEvent nce = (NavigationChangeEvent)actionEvent;
                RepositoryExplorerModel reModel = re.getModel();
                
                // The node is exposed as IUINode on the event and cast to the concrete UINode the
                // model needs.
                UINode uiNode = (UINode)nce.getNode();
                
                this.model.handleAction(reModel, uiNode);
            }
            catch (Throwable t)
            {
                // Every Throwable, FacesException included, becomes an ErrorEvent queued on this
                // pather with the unexpected-decoding message key.
                this.queueEvent(new ErrorEvent(this, new UREComponentException(re.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources"),
                    "ure_exception.unexpected.decoding.error",t)));
            }
        }
    }
}
