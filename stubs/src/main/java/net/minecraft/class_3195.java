// Stand-in for the host (Minecraft): Structure, an entry of the structure registry.
package net.minecraft;

public final class class_3195 {
    /** The vanilla structures the world's structure registry holds. */
    static final String VANILLA = "village_plains village_desert village_savanna village_snowy village_taiga desert_pyramid "
            + "jungle_pyramid igloo swamp_hut pillager_outpost mansion monument stronghold mineshaft fortress "
            + "bastion_remnant end_city ancient_city trial_chambers shipwreck ruined_portal";
}
