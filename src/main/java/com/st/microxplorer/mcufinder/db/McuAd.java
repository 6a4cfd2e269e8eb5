/*
 * Plain holder for one ad's id, last edit time, image URL and link, all kept as strings. The image
 * field is read and written through getImageUrl and setImageUrl.
 */
package com.st.microxplorer.mcufinder.db;

public class McuAd 
{
    private String id_ad;
    private String lastEditTime;
    private String image;
    private String link;

		
	public String getId_ad()					{	return id_ad;		    		}	
	public String getLastEditTime()			{	return lastEditTime;			}
	public String getImageUrl()				{	return image;   				}
	public String getLink()					{	return link;   					}
	
	public void setId_ad(String id_ad)				{this.id_ad = id_ad; 					}
	public void setLastEditTime(String lastEditTime) {this.lastEditTime = lastEditTime; 	}
	public void setImageUrl(String image)        	{this.image = image;       				}
	public void setLink(String link)        		{this.link = link;      				}
	
}
