/*
 * Switches street-lamp block entities, recognised by an exact class name, by reading and writing
 * their on and off times through reflection. Turning a lamp off saves both times into the entity's
 * persistent data under the two keys and sets both to 0. Turning it on restores them only if those
 * keys exist, then removes them. The four methods are looked up once, on the first power call for
 * a lamp; if that lookup fails, every later call returns false.
 */
package zenvonor.advert.power;

import java.lang.reflect.Method;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Доступ к уличным фонарям TrafficCraft через reflection. Фонарь гасится обнулением
 * его таймеров вкл/выкл и восстанавливается прежними значениями.
 */
public final class TrafficLamps {
    /**
     * Compared by exact name in isLamp, so subclasses of the lamp class do not match.
     */
    private static final String LAMP_ENTITY = "de.mrjulsen.trafficcraft.block.entity.StreetLampBlockEntity";
    /** Ключи сохранённых исходных таймеров. */
    private static final String ON_KEY = "zenvonorLampOn";
    private static final String OFF_KEY = "zenvonorLampOff";

    private static boolean checked;
    private static Method getOnTime, getOffTime, setOnTime, setOffTime;

    private TrafficLamps() {}

    private static void load(BlockEntity entity) {
        if (checked)
            return;
        // Set before the lookup, so even a lookup that throws is never repeated.
        checked = true;
        try {
            Class<?> cls = Class.forName(LAMP_ENTITY);
            getOnTime = cls.getMethod("getOnTime");
            getOffTime = cls.getMethod("getOffTime");
            setOnTime = cls.getMethod("setOnTime", int.class);
            setOffTime = cls.getMethod("setOffTime", int.class);
        } catch (Throwable t) {
            // Clearing getOnTime is enough, because power checks only that field before using all
            // four methods.
            getOnTime = null; // TrafficCraft отсутствует — фонари не поддерживаются
        }
    }

    public static boolean isLamp(BlockEntity entity) {
        return entity != null && entity.getClass().getName().equals(LAMP_ENTITY);
    }

    /**
     * Включает/выключает фонарь.
     *
     * @return true, если фонарь реально изменил состояние, иначе false
     */
    public static boolean power(BlockEntity entity, boolean on) {
        if (!isLamp(entity))
            return false;
        load(entity);
        if (getOnTime == null)
            return false;
        try {
            // The times are kept in the entity's persistent data, which is saved with the entity,
            // so a lamp switched off before a reload can still be restored.
            CompoundTag data = entity.getPersistentData();
            if (!on) {
                int onTime = (int) getOnTime.invoke(entity);
                int offTime = (int) getOffTime.invoke(entity);
                // Equal times count as already dark; both are 0 after a switch-off, so a second
                // off call saves nothing and returns false.
                if (onTime == offTime)
                    return false; // уже погашен
                data.putInt(ON_KEY, onTime);
                data.putInt(OFF_KEY, offTime);
                setOnTime.invoke(entity, 0);
                setOffTime.invoke(entity, 0);
            } else {
                // Lamps without the saved key are left unchanged, including those that already had
                // equal times when power went off.
                if (!data.contains(ON_KEY))
                    return false; // не мы погасили — не трогаем
                setOnTime.invoke(entity, data.getInt(ON_KEY));
                setOffTime.invoke(entity, data.getInt(OFF_KEY));
                data.remove(ON_KEY);
                data.remove(OFF_KEY);
            }
            // Marks the block entity as changed so the new times and the tag edits are saved.
            entity.setChanged();
            return true;
        } catch (Throwable t) {
            // Any reflective failure is reported as no change.
            return false;
        }
    }
}
