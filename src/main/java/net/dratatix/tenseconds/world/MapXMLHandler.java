package net.dratatix.tenseconds.world;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Team;
import net.dratatix.tenseconds.game.EntityFactory;
import net.dratatix.tenseconds.game.GameDirector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MapXMLHandler extends DefaultHandler {

	public MapData result;
	
	/**
	 * Maps each character code to its base64 value. Every other code, including the '=' padding,
	 * maps to -1.
	 */
	private static byte[] baseCodes = new byte[256];
    static {
        for (int i = 0; i < 256; i++) {
            baseCodes[i] = -1;
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            baseCodes[i] = (byte)(i - 'A');
        }
        for (int i = 'a'; i <= 'z'; i++) {
            baseCodes[i] = (byte)(26 + i - 'a');
        }
        for (int i = '0'; i <= '9'; i++) {
            baseCodes[i] = (byte)(52 + i - '0');
        }
        baseCodes['+'] = 62;
        baseCodes['/'] = 63;
    }
    
	/**
	 * 0 is background, 1 is foreground and 2 is overlay. A layer with any other name keeps the
	 * previous value.
	 */
	int currentLayer = 0;
 
	/**
	 * This is null until the first data element starts, so characters() ignores text before it.
	 */
	char[] buffer;
	
	/** Waypoint Parsing Fields **/
	private Position waypoint;
	private boolean isWaypoint = false;
	private int waypointIndex = 0;
	private int waypointLane = 0; // 0 = top, 1 = middle, 2 = bottom
	
	/**
	 * Each handled element must carry the attributes read here. If one is absent, the call throws
	 * and loadMap returns null.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
				if (qName.equalsIgnoreCase("map")) {
					result = MapData.getBlankMap(Integer.parseInt(attributes.getValue("width")), 
							Integer.parseInt(attributes.getValue("height")));
				}
				if (qName.equalsIgnoreCase("layer")) {
					if (attributes.getValue("name").equalsIgnoreCase("background")) {
						currentLayer = 0;
					} else if (attributes.getValue("name").equalsIgnoreCase("foreground")) {
						currentLayer = 1;
					} else if (attributes.getValue("name").equalsIgnoreCase("overlay")) {
						currentLayer = 2;
					}
				}
				if (qName.equalsIgnoreCase("data")) {
					if (!attributes.getValue("encoding").equalsIgnoreCase("base64")) {
						System.err.println("Map XML Handler: Map data not in base64 encoding.");
						return;
					}
					if (!attributes.getValue("compression").equalsIgnoreCase("gzip")) {
						System.err.println("Map XML Handler: Map data not in gzip compression.");
						return;
					}
					
					buffer = new char[0];
				}
				// Waypoint properties arrive as child elements after this start tag, so a waypoint
				// is only stored at the object's end tag.
				if (qName.equalsIgnoreCase("object")) {
					parseEntity(attributes.getValue("type"), 
								Integer.parseInt(attributes.getValue("x")), 
								Integer.parseInt(attributes.getValue("y")),
								Integer.parseInt(attributes.getValue("width")), 
								Integer.parseInt(attributes.getValue("height")));
				}
				if (qName.equalsIgnoreCase("properties")) {
					// Nothing to be done here...
				}
				// Lane and index are never reset between objects. A waypoint missing either one
				// reuses the previous waypoint's value.
				if (qName.equalsIgnoreCase("property")) {
					if (attributes.getValue("name").equalsIgnoreCase("lane")) {
						if (attributes.getValue("value").equalsIgnoreCase("top")) {
							waypointLane = 0;
						} else if (attributes.getValue("value").equalsIgnoreCase("middle")) {
							waypointLane = 1;
						} else if (attributes.getValue("value").equalsIgnoreCase("bottom")) {
							waypointLane = 2;
						}
					} else if (attributes.getValue("name").equalsIgnoreCase("index")) {
						waypointIndex = Integer.parseInt(attributes.getValue("value"));
					}
				}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
				if (qName.equalsIgnoreCase("data")) {
			byte[] dec = decodeBase64(buffer);
			try {
				GZIPInputStream is = new GZIPInputStream(new ByteArrayInputStream(dec));
		
				// Each tile is four little-endian bytes, read in row-major order. For example,
				// bytes 05 00 00 00 give tileID 5, which is stored as 4, and tileID 0 becomes -1.
				// With width 10, the tile at x 3, y 2 goes to cell 23.
				for (int y = 0; y < result.height; y++) {
					for (int x = 0; x < result.width; x++) {
						
						int tileID = 0;
						tileID |= is.read();
						tileID |= is.read() << 8;
						tileID |= is.read() << 16;
						tileID |= is.read() << 24;

						if (currentLayer == 0) {
							result.backgroundIndex[y * result.width + x] = tileID - 1;
						} else if (currentLayer == 1) {
							result.foregroundIndex[y * result.width + x] = tileID - 1;
						} else if (currentLayer == 2) {
							result.overlayIndex[y * result.width + x] = tileID - 1;
						}
					}	
				}
				
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (qName.equalsIgnoreCase("object")) {
			if (isWaypoint) {
				isWaypoint = false;
				
				if (waypointLane == 0) {
					// The waypoint is stored at position waypointIndex of the lane's list, not
					// appended, so the map may list a lane's waypoints in any order.
					setWaypoint(GameDirector.instance.topWaypoints, waypointIndex, waypoint);
				} else if (waypointLane == 1) {
					setWaypoint(GameDirector.instance.middleWaypoints, waypointIndex, waypoint);
				} else if (waypointLane == 2) {
					setWaypoint(GameDirector.instance.bottomWaypoints, waypointIndex, waypoint);
				}
			}
		}
	}

	private static void setWaypoint(List<Position> lane, int index, Position waypoint) {
		while (lane.size() <= index) {
			lane.add(null);
		}
		lane.set(index, waypoint);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may deliver one text node in several chunks, so each chunk is appended to the
		// buffer.
		if (buffer != null) {
			int bufferLength = buffer.length;
			
			buffer = Arrays.copyOf(buffer, bufferLength + length);
			System.arraycopy(ch, start, buffer, bufferLength, length);
		}
	}
	
	public void parseEntity(String type, int x, int y, int width, int height) {
		if (type == null) { return; }
		
		// Object coordinates are in pixels. Integer division turns them into 16-pixel tile
		// coordinates, so 40 becomes 2 and 47 also becomes 2.
		x /= 16;
		y /= 16;
		
		if (type.equalsIgnoreCase("humanfactorynode")) {
			EntityFactory.createFactoryNode(x, y, Team.Faction.FRIENDLY).addToWorld();
		} else if (type.equalsIgnoreCase("computerfactorynode")) {
			EntityFactory.createFactoryNode(x, y, Team.Faction.ENEMY).addToWorld();
		} else if (type.equalsIgnoreCase("humanbasenode")) {
			EntityFactory.createMainBase(x, y, Team.Faction.FRIENDLY).addToWorld();
		} else if (type.equalsIgnoreCase("computerbasenode")) {
			EntityFactory.createMainBase(x, y, Team.Faction.ENEMY).addToWorld();
		} else if (type.equalsIgnoreCase("resourcenode")) {
			EntityFactory.createResourceNode(x, y).addToWorld();
		} else if (type.equalsIgnoreCase("slimefactory")) {
			EntityFactory.createSlimeFactory(x, y).addToWorld();
		} else if (type.equalsIgnoreCase("waypoint")) {			
			isWaypoint = true;
			waypoint = new Position(x, y);
		} else {
			System.out.println("Map Loading: " + type + " is not yet implemented.");
		}
	}
	
	private byte[] decodeBase64(char[] data) {
		int temp = data.length;
        for (int ix = 0; ix < data.length; ix++) {
          // The range check comes first because the table has only 256 entries.
          if ((data[ix] > 0xff) || baseCodes[data[ix]] < 0) {
            --temp; // ignore non-valid chars and padding
          }
        }
        
        // calculate required length:
        //  -- 3 bytes for every 4 valid base64 chars
        //  -- plus 2 bytes if there are 3 extra base64 chars,
        //     or plus 1 byte if there are 2 extra.
        
        int len = (temp / 4) * 3;
        // For example, 10 valid characters make 2 full groups worth 6 bytes, and the 2 extra
        // characters add 1 byte, so len is 7. A remainder of 1 adds nothing.
        if ((temp % 4) == 3) len += 2;
        if ((temp % 4) == 2) len += 1;
        
        byte[] out = new byte[len];
        
        int shift = 0; // # of excess bits stored in accum
        int accum = 0; // excess bits
        int index = 0;
        
        // we now go through the entire array (NOT using the 'temp' value)
        for (int ix = 0; ix < data.length; ix++) {
          int value = (data[ix] > 0xff) ? -1 : baseCodes[data[ix]];
          
             // High bits of accum overflow out of the int, but only the low shift+8 bits are ever
             // read.
             if ( value >= 0 ) { // skip over non-code
                 accum <<= 6;    // bits shift up by 6 each time thru
                 shift += 6;     // loop, with new bits being put in
                 accum |= value; // at the bottom.
                 if ( shift >= 8 ) { // whenever there are 8 or more shifted in,
                     shift -= 8;     // write them out (from the top, leaving any
                     out[index++] =  // excess at the bottom for next iteration.
                         (byte) ((accum >> shift) & 0xff);
                    }
               }
             // we will also have skipped processing a padding null byte ('=') here;
             // these are used ONLY for padding to an even length and do not legally
             // occur as encoded data. for this reason we can ignore the fact that
             // no index++ operation occurs in that special case: the out[] array is
             // initialized to all-zero bytes to start with and that works to our
             // advantage in this combination.
          }
        
        // if there is STILL something wrong we just have to throw up now!
        if( index != out.length) {
          // This exception leaves parse() and is caught in MapData.loadMap, which then returns
          // null.
          throw new RuntimeException("Data length appears to be wrong (wrote " +
              index + " should be " + out.length + ")");
         }
        
        return out;
}
	
}
