/*
 * Builds and holds the on-screen action menu for a map node or a factory, all in static fields, so
 * only one menu exists at a time. Each open method copies the entity's Position into x and y,
 * remembers the entity in activeFactory, replaces activeButtons with a fresh list and only then
 * sets isInterfaceOpen. close clears just that flag. Each button carries a tooltip, a sprite from
 * row 0 of the button sheet, an offset, and an action string naming its command.
 */
package net.dratatix.tenseconds.game;

import com.artemis.ComponentType;
import com.artemis.Entity;

import java.util.ArrayList;
import java.util.List;

import net.dratatix.tenseconds.client.Assets;
import net.dratatix.tenseconds.component.Factory;
import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.game.factory.HeavyFactory;
import net.dratatix.tenseconds.game.factory.LightFactory;
import net.dratatix.tenseconds.game.factory.MediumFactory;

public class GameHud {

    /**
     * True while a menu is shown; it is set last in each open method, after the button list is
     * complete.
     */
    public static boolean isInterfaceOpen = false;
    /**
     * Anchor copied from the selected entity's Position each time a menu opens.
     */
    public static double x = 0;
    public static double y = 0;
    /**
     * Entity the open menu acts on; in the construction menu this is the node, not a factory.
     */
    public static Entity activeFactory = null;
    /**
     * Replaced by a new list on every open and null until the first open; close keeps the old
     * list.
     */
    public static List<Button> activeButtons;

    /**
     * Hides the menu by clearing the flag only; x, y, activeFactory and activeButtons keep their
     * values until the next open.
     */
    public static void close() {
        isInterfaceOpen = false;
    }

    /**
     * Menu for an empty node: three factory choices at offsets 17,17, 34,17 and 51,17, plus cancel
     * at 34,34. The node must carry a Position component, because its fields are read straight
     * away.
     */
    public static void openConstructionInterface(Entity node) {
        activeButtons = new ArrayList<Button>();

        Position position = (Position) node.getComponent(ComponentType.getTypeFor(Position.class));

        x = position.x;
        y = position.y;
        activeFactory = node;

        activeButtons.add(createLightFactoryButton());
        activeButtons.add(createMediumFactoryButton());
        activeButtons.add(createHeavyFactoryButton());
        activeButtons.add(createCancelButton());

        isInterfaceOpen = true;
    }

    /**
     * Chooses the button set by the class of the Factory component's factory object. Light and
     * medium factories get stop, three unit choices, delete, three lanes and cancel (nine
     * buttons); heavy factories get two unit choices (eight buttons). If the object is none of the
     * three classes, the list stays empty but the menu is still marked open.
     */
    public static void openProductionInterface(Entity factory) {
        activeButtons = new ArrayList<Button>();

        Position position = (Position) factory.getComponent(ComponentType.getTypeFor(Position.class));
        x = position.x;
        y = position.y;

        activeFactory = factory;

        // Read without a null check, so the entity must carry a Factory component.
        Factory factoryComponent = (Factory) factory.getComponent(ComponentType.getTypeFor(Factory.class));

        if (factoryComponent.factory instanceof LightFactory) {
            activeButtons.add(createStopProductionButton());
            activeButtons.add(createSpawnPunchbotButton(factoryComponent.unitChoice));
            activeButtons.add(createSpawnRocketbotButton(factoryComponent.unitChoice));
            activeButtons.add(createSpawnHealbotButton(factoryComponent.unitChoice));
            activeButtons.add(createDeleteFactoryButton());
            activeButtons.add(createTopLaneButton(factoryComponent.lane));
            activeButtons.add(createMiddleLaneButton(factoryComponent.lane));
            activeButtons.add(createBottomLaneButton(factoryComponent.lane));
            activeButtons.add(createCancelButton());
        } else if (factoryComponent.factory instanceof MediumFactory) {
            activeButtons.add(createStopProductionButton());
            activeButtons.add(createSpawnLightWalkerButton(factoryComponent.unitChoice));
            activeButtons.add(createSpawnSuicideBombButton(factoryComponent.unitChoice));
            activeButtons.add(createSpawnHeavyWalkerButton(factoryComponent.unitChoice));
            activeButtons.add(createDeleteFactoryButton());
            activeButtons.add(createTopLaneButton(factoryComponent.lane));
            activeButtons.add(createMiddleLaneButton(factoryComponent.lane));
            activeButtons.add(createBottomLaneButton(factoryComponent.lane));
            activeButtons.add(createCancelButton());
        } else if (factoryComponent.factory instanceof HeavyFactory) {
            activeButtons.add(createStopProductionButton());
            activeButtons.add(createSpawnTankButton(factoryComponent.unitChoice));
            activeButtons.add(createSpawnArtilleryButton(factoryComponent.unitChoice));
            activeButtons.add(createDeleteFactoryButton());
            activeButtons.add(createTopLaneButton(factoryComponent.lane));
            activeButtons.add(createMiddleLaneButton(factoryComponent.lane));
            activeButtons.add(createBottomLaneButton(factoryComponent.lane));
            activeButtons.add(createCancelButton());
        }
        
        isInterfaceOpen = true;
    }

    /**
     * Cancel uses offset 34,34 and action "cancel" in both menus.
     */
    private static Button createCancelButton() {
        Button button = new Button();

        button.tooltip = "Cancel";
        // Each button takes its own column of row 0 in Assets.buttons, from 0 for cancel up to 17
        // for artillery.
        button.image = Assets.buttons.getSprite(0, 0);
        button.xOffset = 34;
        button.yOffset = 34;
        button.action = "cancel";

        return button;
    }

    /* Create button to build a light factory */
    private static Button createLightFactoryButton() {
        Button button = new Button();

        // The price appears only in the tooltip text; nothing here charges credits.
        button.tooltip = "Create Bot Factory [$100]";
        button.image = Assets.buttons.getSprite(1, 0);
        button.xOffset = 17;
        button.yOffset = 17;
        button.action = "lightfactory";

        return button;
    }

    /* Create button to build a medium factory */
    private static Button createMediumFactoryButton() {
        Button button = new Button();

        button.tooltip = "Create Light Vehicle Factory [$300]";
        button.image = Assets.buttons.getSprite(2, 0);
        button.xOffset = 34;
        button.yOffset = 17;
        button.action = "mediumfactory";

        return button;
    }

    /* Create button to build a heavy factory */
    private static Button createHeavyFactoryButton() {
        Button button = new Button();

        button.tooltip = "Create Tank Factory [$600]";
        button.image = Assets.buttons.getSprite(3, 0);
        button.xOffset = 51;
        button.yOffset = 17;
        button.action = "heavyfactory";

        return button;
    }

    /* Create button to stop production in a factory */
    private static Button createStopProductionButton() {
        Button button = new Button();

        button.tooltip = "Stop Production";
        button.image = Assets.buttons.getSprite(4, 0);
        button.xOffset = 0;
        button.yOffset = 17;
        button.action = "stop";

        return button;
    }

    /* Create button to delete a factory */
    private static Button createDeleteFactoryButton() {
        Button button = new Button();

        button.tooltip = "Delete Factory";
        button.image = Assets.buttons.getSprite(5, 0);
        button.xOffset = 0;
        button.yOffset = 34;
        button.action = "delete";

        return button;
    }

    /* Create button to set production direction */
    private static Button createTopLaneButton(Factory.Lane lane) {
        Button button = new Button();

        if (lane == Factory.Lane.NORTH) {
            button.selected = true;
        }

        button.tooltip = "Send Units to Top Lane";
        button.image = Assets.buttons.getSprite(6, 0);
        button.xOffset = 68;
        button.yOffset = 0;
        button.action = "top";

        return button;
    }

    /* Create button to set production direction */
    private static Button createMiddleLaneButton(Factory.Lane lane) {
        Button button = new Button();

        if (lane == Factory.Lane.MIDDLE) {
            button.selected = true;
        }

        button.tooltip = "Send Units to Middle Lane";
        button.image = Assets.buttons.getSprite(7, 0);
        button.xOffset = 68;
        button.yOffset = 17;
        button.action = "middle";

        return button;
    }

    /* Create button to set production direction */
    private static Button createBottomLaneButton(Factory.Lane lane) {
        Button button = new Button();

        if (lane == Factory.Lane.SOUTH) {
            button.selected = true;
        }

        button.tooltip = "Send Units to Bottom Lane";
        button.image = Assets.buttons.getSprite(8, 0);
        button.xOffset = 68;
        button.yOffset = 34;
        button.action = "bottom";

        return button;
    }

    /* Create button to spawn an entity */
    private static Button createSpawnPunchbotButton(int unitChoice) {
        Button button = new Button();

        if (unitChoice == 1) {
            button.selected = true;
        }

        button.tooltip = "Spawn Punch-Bots [$10]";
        button.image = Assets.buttons.getSprite(9, 0);
        button.xOffset = 17;
        button.yOffset = 17;
        button.action = "1";

        return button;
    }

    private static Button createSpawnRocketbotButton(int unitChoice) {
        Button button = new Button();

        if (unitChoice == 2) {
            button.selected = true;
        }

        button.tooltip = "Spawn Rocket Bots [$20]";
        button.image = Assets.buttons.getSprite(10, 0);
        button.xOffset = 34;
        button.yOffset = 17;
        button.action = "2";

        return button;
    }

    private static Button createSpawnHealbotButton(int unitChoice) {
        Button button = new Button();

        if (unitChoice == 3) {
            button.selected = true;
        }

        button.tooltip = "Spawn Repair Bots [$15]";
        button.image = Assets.buttons.getSprite(11, 0);
        button.xOffset = 51;
        button.yOffset = 17;
        button.action = "3";

        return button;
    }

    /**
     * Uses action "1" and selection value 1, the first unit slot of the medium factory menu.
     */
    private static Button createSpawnLightWalkerButton(int unitChoice) {
        Button button = new Button();

        if (unitChoice == 1) {
            button.selected = true;
        }

        button.tooltip = "Spawn Melee Walkers [$35]";
        button.image = Assets.buttons.getSprite(12, 0);

        button.xOffset = 17;
        button.yOffset = 17;
        button.action = "1";

        return button;
    }

    private static Button createSpawnScoutBikeButton(int unitChoice) {
        Button button = new Button();

        if (unitChoice == 1) {
            button.selected = true;
        }

        button.tooltip = "Spawn Scout Bikes [$20]";
        button.image = Assets.buttons.getSprite(13, 0);

        button.xOffset = 17;
        button.yOffset = 34;
        button.action = "2";

        return button;
    }

    /**
     * Selected on 3 and sends "3", placed at offset 34,17, the middle slot of the unit row.
     */
    private static Button createSpawnSuicideBombButton(int unitChoice) {
        Button button = new Button();

        if (unitChoice == 3) {
            button.selected = true;
        }

        button.tooltip = "Spawn Bomb Bots [$15]";
        button.image = Assets.buttons.getSprite(14, 0);

        button.xOffset = 34;
        button.yOffset = 17;
        button.action = "3";

        return button;
    }

    /**
     * Fourth unit value of the medium menu, placed in the third slot at 51,17.
     */
    private static Button createSpawnHeavyWalkerButton(int unitChoice) {
        Button button = new Button();

        if (unitChoice == 4) {
            button.selected = true;
        }

        button.tooltip = "Spawn Gun Walkers [$25]";
        button.image = Assets.buttons.getSprite(15, 0);

        button.xOffset = 51;
        button.yOffset = 17;
        button.action = "4";

        return button;
    }

    /**
     * Heavy factory unit choices use the values 1 and 2, placed at 17,17 and 34,17.
     */
    private static Button createSpawnTankButton(int unitChoice) {
        Button button = new Button();

        if (unitChoice == 1) {
            button.selected = true;
        }

        button.tooltip = "Spawn Tanks [$70]";
        button.image = Assets.buttons.getSprite(16, 0);

        button.xOffset = 17;
        button.yOffset = 17;
        button.action = "1";

        return button;
    }

    private static Button createSpawnArtilleryButton(int unitChoice) {
        Button button = new Button();

        if (unitChoice == 2) {
            button.selected = true;
        }

        button.tooltip = "Spawn Demolisher [$90]";
        button.image = Assets.buttons.getSprite(17, 0);

        button.xOffset = 34;
        button.yOffset = 17;
        button.action = "2";

        return button;
    }
}
