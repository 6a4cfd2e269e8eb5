/*
 * Common base for flash layout entries. It holds the size string and a compliance flag, and it
 * makes each subclass supply clone and addNode, so FlashInfo can copy and write a mixed list.
 */
package com.st.components.pdscmanager.xml.devices.flash;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public abstract class MemBlock
{
    private String size = "";

    protected boolean compliant = true;

    MemBlock()
    {
    }

    MemBlock(String size)
    {
        this.size = size;
    }

    MemBlock(MemBlock memBlock)
    {
		this.size = memBlock.size;
		this.compliant = memBlock.compliant;
    }
    
    public boolean isCompliant()
	{
		return compliant;
	}
    
    public String getSize()
	{
		return size;
	}

	public void setSize(String size)
	{
		this.size = size;
	}

    @Override
    protected abstract MemBlock clone();

    protected abstract Node addNode(Document clDocument);
}
