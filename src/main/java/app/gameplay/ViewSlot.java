/*
 * Describes one panel of the master view switcher: its view type, child index, background and
 * controller. show makes the slot current and finishes the previous panel's controller. It then
 * sets the outer and inner animators' visibility, displayed child and background from the view
 * type, hands the data to the controller and starts it. Last, it records the immediate flag and
 * either makes the GL surface visible at once or leaves that to a VisibilityUpdater run on the GL
 * thread.
 */
package app.gameplay;

import android.view.View;
import android.widget.ViewAnimator;

import com.privemex.tdfull2.gui.MasterViewSwitcher;
import com.privemex.tdfull2.gui.MasterViewSwitcher.BackgroundType;
import com.privemex.tdfull2.gui.MasterViewSwitcher.ViewType;

import dk.lantevik.androidapi16.View16;

public final class ViewSlot
{
	
	public final ViewType viewType;
	
	public final ResultCallback controller;
	
	public final MasterViewSwitcher switcher;
	/**
	 * Passed to the game controller as its animation flag when a visible panel is shown.
	 */
	public boolean animated;
	
	 public ViewSlot(MasterViewSwitcher switcher, ViewType viewType, int childIndex, BackgroundType type, int val, final boolean immediate, ResultCallback controller)
	{
		this.switcher = switcher;
		if(controller == null)
		{
			throw new IllegalArgumentException("null contr");
		}
		this.immediate = immediate;
		this.viewType = viewType;
		this.childIndex = childIndex;
		this.controller = controller;
		
		// Only Color and Image set a background; any other type leaves the outer animator's
		// background as it was when the slot is shown.
		switch(type)
		{
			case Color:
				useColor = true;
				this.color = val;
				break;
				
			case Image:
				useImage = true;
				this.imageRes = val;
				break;
		}
		
		// Checked here against the current child counts and checked again on each show.
		checkChildCount(viewType, childIndex);
	}
	 
	private final int childIndex;
	int color;
	int imageRes;
	private boolean useColor;
	private boolean useImage;
	private final boolean immediate;
	 
	public ViewSlot(MasterViewSwitcher switcher, ViewType viewType, ResultCallback controller)
	{
		// Uses child 0, background colour 0 (fully transparent) and immediate display.
		this(switcher, viewType, 0, BackgroundType.Color, 0, true, controller);
    	// Adless is rejected here because it needs an explicit child index.
    	if(viewType == ViewType.Adless)
    	{
    		throw new IllegalArgumentException("viewIndex required, use other constructor");
    	}
	}
	private Object data;
    public final void show(final Object data)
    {
    	this.data = data;
    	final ViewSlot prev = MasterViewSwitcher.getCurrentPanel(switcher);
    	// Showing the current slot again does not finish its own controller.
    	if(prev != this)
    	{
    		prev.controller.onFinish(); 
    	}
    	MasterViewSwitcher.setCurrentPanel(switcher, this);
    	final ViewAnimator outerAnimator = MasterViewSwitcher.getOuterSwitcher(switcher);
    	final ViewAnimator innerAnimator = MasterViewSwitcher.getInnerSwitcher(switcher);
    	
    	// This branch skips the controller, so it receives neither the data nor a start call.
    	if(viewType == ViewType.ViewHidden)
    	{
    		MasterViewSwitcher.getGameController(switcher).setVisible(false, false);
    		outerAnimator.setVisibility(View.GONE);
    		View16.setBackground(outerAnimator, null);
    	}
    	else
    	{
    		outerAnimator.setVisibility(View.VISIBLE);
    		if(useColor)
        	{
    			outerAnimator.setBackgroundColor(color);
        	}
        	else if(useImage)
        	{
        		outerAnimator.setBackgroundResource(imageRes);
        	}
        	
        	if(viewType == ViewType.InnerHidden)
    		{
        		innerAnimator.setVisibility(View.GONE);
        		MasterViewSwitcher.getGameController(switcher).setVisible(false, false);
    		}
        	else
            {
        		innerAnimator.setVisibility(View.VISIBLE);
        		
				checkChildCount(viewType, childIndex);
				
    			// Ads shows the first outer child and picks childIndex in the inner animator;
    			// other visible types pick childIndex in the outer one.
    			if(viewType == ViewType.Ads)
    			{
    				outerAnimator.setDisplayedChild(0);
    				innerAnimator.setDisplayedChild(childIndex);
    			}
    			else
    			{
    				outerAnimator.setDisplayedChild(childIndex);
    			}

    			MasterViewSwitcher.getGameController(switcher).setVisible(true, this.animated);

            }
        	
    		if(this.controller != null)
    		{
    			this.controller.onResult(data);
    			this.controller.start();
    		}
    	}

    	// The flag is stored before the deferred update is posted; the updater reads it only when
    	// it runs, so a later show changes what it applies.
    	MasterViewSwitcher.setAdsLoadedFlag(switcher, this.immediate);
    	if(this.immediate)
    	{
    		MasterViewSwitcher.getGlSurface(switcher).setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		// Update the surface visibility later on the GL thread
    		switcher.runOnGlThread(new VisibilityUpdater(this));
    	}
	}
    
    private void checkChildCount(final ViewType viewType, final int childIndex)
	{
    	final ViewAnimator outerAnimator = MasterViewSwitcher.getOuterSwitcher(switcher);
    	final ViewAnimator innerAnimator = MasterViewSwitcher.getInnerSwitcher(switcher);
    	switch(viewType)
    	{
			case Ads :
				// Valid indices run from 0 to count minus 1; with 3 inner children, index 2 passes
				// and index 3 throws.
				if(innerAnimator.getChildCount() <= childIndex)
            	{
            		throw new IllegalStateException("There is no inner childview with index " + childIndex + ", only " + innerAnimator.getChildCount() + " inner views exists.");
            	}
				break;
				
			case Adless:
				if(outerAnimator.getChildCount() <= childIndex)
            	{
            		throw new IllegalStateException("There is no outer childview with index " + childIndex + ", only " + outerAnimator.getChildCount() + " outer views exists. Did you mean an inner view of type Ads?");
            	}
				break;
				
			default:
				break;
    		
    	}
	}

}
