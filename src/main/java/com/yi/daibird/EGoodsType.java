/*
 * Goods ids by ordinal: Payment.pay and Main index values() with the charge id, so order matters.
 */
package com.yi.daibird;

enum EGoodsType {
	egt_diamond1,
	egt_diamond2,
	egt_diamond3,
	egt_bird_magnet,
	egt_bird_baki,
	egt_weapon,
	egt_prop1,
	egt_prop2,
	egt_pack_xs,
	egt_pack_sc,
	egt_pack_mn,
	egt_pack_gs1,
	egt_pack_gs2,
	egt_revive,
	egt_unlock_endless,
	egt_upgrade_bird_to_max,
	egt_upgrade_weapon_to_max,
}
