/*
 * Turns a joystick nub position into presses and releases of per-direction actors. setPosition
 * measures the offset from the centre. Inside the minimum radius no region is active; otherwise
 * the angle goes through the mapper chosen by the mode and yields one or two regions. The new set
 * is compared with activeRegions, the state kept between calls. Regions that dropped out are
 * released before new ones are pressed. Region actors are built once in the constructor from the
 * profile's action list.
 */
package com.galsario.remote.xpad;

import com.galsario.remote.utils.StLogger;
import com.galsario.remote.xpad.actor.AbstractActor;
import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.ButtonInfo;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;
import com.galsario.remote.xpad.profile.dao.JoystickInfo;
import com.galsario.remote.xpad.profile.dao.JoystickInfo.Region;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Contol logic for joystick. Could be used for implementation of joystick view,
 * but does not include any visual effects.
 */
public class JoystickControl extends AbstractActor {
    private static StLogger logger = StLogger.instance("ST-Xpad", 3);

    /**
     * Ordered by increasing angle from east in 45-degree steps, with positive y taken as SOUTH, so
     * index i is centred on angle i*π/4.
     */
    final static JoystickInfo.Region[] DIRECTIONS = {
            JoystickInfo.Region.EAST,
            JoystickInfo.Region.SOUTHEAST,
            JoystickInfo.Region.SOUTH,
            JoystickInfo.Region.SOUTHWEST,
            JoystickInfo.Region.WEST,
            JoystickInfo.Region.NORTHWEST,
            JoystickInfo.Region.NORTH,
            JoystickInfo.Region.NORTHEAST,
    };

    /**
     * Eight sectors, but each diagonal presses its two neighbouring cardinal regions instead of a
     * diagonal region.
     */
    private static final IOrientationMapper p4To8Mapper = new IOrientationMapper() {
        final ArrayList<EnumSet<JoystickInfo.Region>> sectors = new ArrayList<EnumSet<JoystickInfo.Region>>();
        {
            // 0 - east
            sectors.add(EnumSet.of(JoystickInfo.Region.EAST));
            // 1 - southeast
            sectors.add(EnumSet.of(JoystickInfo.Region.EAST, JoystickInfo.Region.SOUTH));
            // 2 - south
            sectors.add(EnumSet.of(JoystickInfo.Region.SOUTH));
            // 3 - southwest
            sectors.add(EnumSet.of(JoystickInfo.Region.SOUTH, JoystickInfo.Region.WEST));
            // 4 - west
            sectors.add(EnumSet.of(JoystickInfo.Region.WEST));
            // 5 - northwest
            sectors.add(EnumSet.of(JoystickInfo.Region.WEST, JoystickInfo.Region.NORTH));
            // 6 - north
            sectors.add(EnumSet.of(JoystickInfo.Region.NORTH));
            // 7 - northeast
            sectors.add(EnumSet.of(JoystickInfo.Region.NORTH, JoystickInfo.Region.EAST));
        }

        // Sectors are π/4 wide and centred on multiples of π/4. For rad = π/4: (2 + 1) / 2 = 1.5,
        // floor 1, so southeast gives EAST and SOUTH. Just below 2π, 17 / 2 floors to 8, and % 8
        // wraps it to 0, which is east.
        @Override
        public EnumSet<JoystickInfo.Region> select(float rad) {
            // N + 1 is offset, will be set to 0 degree - east
            int arc = (int) Math.floor((8 * rad / Math.PI + 1) / 2) % 8;

            // The clone is required because setPosition calls removeAll on the returned set, which
            // would otherwise corrupt this shared table.
            return sectors.get(arc).clone();
        }
    };

    private static final IOrientationMapper p4Mapper = new IOrientationMapper() {
        // Quadrants are π/2 wide and centred on east, south, west and north. For rad = 3π/4: (3 +
        // 1) / 2 = 2, so WEST; for rad = 7π/4: 8 / 2 = 4, and % 4 gives 0, which is EAST.
        @Override
        public EnumSet<JoystickInfo.Region> select(float rad) {
            // N + 1 is offset, will be set to 0 degree - east
            int arc = (int) Math.floor((4 * rad / Math.PI + 1) / 2) % 4;
            // Doubling the arc picks only the cardinal entries of DIRECTIONS.
            return EnumSet.of(DIRECTIONS[2 * arc]);
        }
    };

    /**
     * Same sector arithmetic as the 4-to-8 mapper, but it returns the single matching direction,
     * diagonals included.
     */
    private static final IOrientationMapper p8Mapper = new IOrientationMapper() {
        @Override
        public EnumSet<JoystickInfo.Region> select(float rad) {
            // N + 1 is offset, will be set to 0 degree - east
            int arc = (int) Math.floor((8 * rad / Math.PI + 1) / 2) % 8;
            return EnumSet.of(DIRECTIONS[arc]);
        }
    };

    /**
     * Indexed by region ordinal, with one slot per region. A slot stays null when the profile
     * defines no action for that region, and pressing or releasing that region then does nothing.
     */
    private final RepeatActor[] regionActors = new RepeatActor[9];

    /**
     * Regions currently held pressed; it is updated in place by setPosition.
     */
    private EnumSet<JoystickInfo.Region> activeRegions = EnumSet.noneOf(JoystickInfo.Region.class);

    private final RepeatManager repeatManager = RepeatManager.getInstance();
    private final IOrientationMapper orientationMapper;
    private final DeviceInfo.RepeatPolicy repeatPolicy;

    /**
     * Dead-zone radius, in the same units as the x and y passed to setPosition.
     */
    private final float nubRadiusMin;


    public JoystickControl(IGamepadContext context, JoystickInfo info) {
        repeatPolicy = info.getRepeatPolicy();

        nubRadiusMin = info.getNubMoveRadiusMin();

        // The mode fixes the mapper for the control's lifetime; any other mode fails construction.
        switch (info.getJoystickMode()) {
        case P4:
            orientationMapper = p4Mapper;
            break;
        case P8:
            orientationMapper = p8Mapper;
            break;
        case P4TO8:
            orientationMapper = p4To8Mapper;
            break;
        default:
            throw new IllegalArgumentException("invalid joystick mode");
        }

        AbstractActor.Factory f = new ActorFactory(context);

        for (ActionInfo a : info.getActionList()) {
            // DEFAULT trigger, so the factory adds no click wrapper; press and release come
            // straight from region changes.
            AbstractActor actor = f.create(ButtonInfo.TriggerType.DEFAULT, a, repeatPolicy);
            // The action's region index selects the slot; an index outside Region.values() throws.
            // A second action for the same region replaces the first.
            regionActors[JoystickInfo.Region.values()[a.getRegion()].ordinal()] = repeatManager.create(actor, repeatPolicy);
        }
    }

    /**
     * x and y are offsets from the joystick centre. When nubRadiusMin is zero or less, the exact
     * centre gives angle 0 and so counts as east.
     */
    @Override
    public void setPosition(float x, float y) {
        EnumSet<JoystickInfo.Region> curActiveRegions;
        if (JoystickControl.distance(x, y) < nubRadiusMin) {
            // inside NUB minimum distance circle
            curActiveRegions = EnumSet.noneOf(JoystickInfo.Region.class);
        } else {
            // angle returns a value in [0, 2π), the range the mappers' arithmetic expects.
            final float rad = (float) angle(x, y);
            curActiveRegions = orientationMapper.select(rad);
        }

        // which released, and which pressed
        EnumSet<JoystickInfo.Region> released = activeRegions.clone();
        // released holds the old regions minus the new ones; removing them leaves activeRegions as
        // the regions in both sets.
        released.removeAll(curActiveRegions);
        activeRegions.removeAll(released);

        EnumSet<JoystickInfo.Region> pressed = curActiveRegions;
        // This mutates the mapper's result, leaving the new regions minus the old. A region is
        // therefore pressed only if it was not already held, which avoids the
        // IllegalStateException RepeatActor.press throws when already started.
        pressed.removeAll(activeRegions);

        // Release comes before press. In 4-to-8 mode, moving from southeast {EAST, SOUTH} to south
        // {SOUTH} releases only EAST, and SOUTH stays held without restarting its repeat.
        releaseRegions(released);
        pressRegions(pressed);

        // The kept regions plus the pressed ones equal the new region set.
        activeRegions.addAll(pressed);
    }

    /**
     * Slots with no configured action are skipped.
     */
    private void pressRegions(EnumSet<JoystickInfo.Region> regions) {
        for (JoystickInfo.Region d : regions) {
            if (regionActors[d.ordinal()] != null) {
                regionActors[d.ordinal()].press();
            }
        }
    }

    private void releaseRegions(EnumSet<JoystickInfo.Region> regions) {
        for (JoystickInfo.Region d : regions) {
            if (regionActors[d.ordinal()] != null) {
                regionActors[d.ordinal()].release();
            }
        }
    }

    private static double distance(float x, float y) {
        return Math.sqrt(x * x + y * y);
    }
    /**
     * atan2 returns a value in (-π, π]; negative angles get 2π added, so the result lies in [0,
     * 2π).
     */
    private static double angle(float x, float y) {
        double a = Math.atan2(y, x);
        if (a < 0) {
            a += 2 * Math.PI;
        }
        return a;
    }

    /**
     * Receives an angle in [0, 2π) and must return a fresh set, since the caller modifies it.
     */
    public interface IOrientationMapper {
        EnumSet<JoystickInfo.Region> select(float rad);
    }
}
