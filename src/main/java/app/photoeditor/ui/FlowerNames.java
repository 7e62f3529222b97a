/*
 * Holds 22 public display names, indexed 0 to 21; the array reference is final, but its entries
 * can still be overwritten.
 */
package app.photoeditor.ui;

public class FlowerNames 
{
	public static final String[] flowerNames={"Kurinji","Lotus","Lilly","Rose","Tulip","Sunflower","Dahlia","Daffodil","Daisy","Dandelion","champa","Jasmine","Iris","Aster","Bluebell","Clover","Crocus","Contrast","Primrose","Vignette","Marigold","Orchid"};
	
}
