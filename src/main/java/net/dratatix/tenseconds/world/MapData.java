/*
 * Holds a tile map as flat arrays with one entry per cell, width * height long: a collision flag
 * and three tile-index layers. getBlankMap builds an empty map, and loadMap parses an XML map
 * resource from the classpath through a SAX reader whose handler builds the result.
 */
package net.dratatix.tenseconds.world;

import java.io.InputStream;
import java.util.Arrays;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class MapData {

	public int width;
	public int height;
	
	public boolean[] collisionMap;
	
	public int[] backgroundIndex;
	public int[] foregroundIndex;
	public int[] overlayIndex;
	
	public static MapData getBlankMap(int width, int height) {
		MapData result = new MapData();
		
		result.width = width;
		result.height = height;
		
		result.collisionMap = new boolean[result.width * result.height];
		result.backgroundIndex = new int[result.width * result.height];
		result.foregroundIndex = new int[result.width * result.height];
		result.overlayIndex = new int[result.width * result.height];
		
		Arrays.fill(result.collisionMap, false);
		Arrays.fill(result.backgroundIndex, 0);
		// The handler stores tileID - 1, so -1 is what a zero tile ID becomes; fresh foreground
		// and overlay layers use it, while background starts at 0.
		Arrays.fill(result.foregroundIndex, -1);
		Arrays.fill(result.overlayIndex, -1);
		
		return result;
	}
	
	public static MapData loadMap(String path) {
		try (InputStream mapFile = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
			XMLReader xr = XMLReaderFactory.createXMLReader();
			// Do not resolve external entities
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			MapXMLHandler handler = new MapXMLHandler();
			xr.setContentHandler(handler);
			xr.setErrorHandler(handler);
			xr.parse(new InputSource(mapFile));
			
			// This is null if the document had no map element.
			return handler.result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
