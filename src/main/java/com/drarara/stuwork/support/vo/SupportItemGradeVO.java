/*
 * Pairs a support item with one of its grade levels, holding the item and level ids, the names and
 * the amount. Accessors, equals, hashCode and toString are written out by hand and follow the
 * canEqual pattern. Equality compares all five fields null-safely. When a field is added, update
 * equals, hashCode and toString together.
 */
package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * @description: SupportItemGradeVO对象
 **/
@ApiModel(value = "SupportItemGradeVO对象", description = "资助项目及其等级")
public class SupportItemGradeVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 项目id
	 */
	@ApiModelProperty("项目id")
	private Long itemId;
	/**
	 * 资助名称
	 */
	@ApiModelProperty("资助名称")
	private String supportName;
	/**
	 * 等级id
	 */
	@ApiModelProperty("等级id")
	private Long levelId;

	/**
	 * 等级名称
	 */
	@ApiModelProperty("等级名称")
	private String LevelName;
	/***
	 * 资助金额
	 */
	@ApiModelProperty("资助金额")
	private String LevelAmount;

	public Long getItemId() {
		return this.itemId;
	}

	public String getSupportName() {
		return this.supportName;
	}

	public Long getLevelId() {
		return this.levelId;
	}

	/**
	 * The field is named LevelName, but the accessors are getLevelName and setLevelName, so
	 * JavaBeans tools see the property as levelName.
	 */
	public String getLevelName() {
		return this.LevelName;
	}

	/**
	 * The amount is text, not a number, so "100" and "100.00" compare unequal and hash
	 * differently.
	 */
	public String getLevelAmount() {
		return this.LevelAmount;
	}

	public void setItemId(final Long itemId) {
		this.itemId = itemId;
	}

	public void setSupportName(final String supportName) {
		this.supportName = supportName;
	}

	public void setLevelId(final Long levelId) {
		this.levelId = levelId;
	}

	public void setLevelName(final String LevelName) {
		this.LevelName = LevelName;
	}

	public void setLevelAmount(final String LevelAmount) {
		this.LevelAmount = LevelAmount;
	}

	/**
	 * Checks identity, then type, then lets the other object veto through canEqual. It then
	 * compares each field, where two nulls count as equal and one null does not.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof SupportItemGradeVO)) return false;
		final SupportItemGradeVO other = (SupportItemGradeVO) o;
		// Asking the other side keeps equality symmetric when a subclass overrides canEqual to
		// accept only its own type.
		if (!other.canEqual((Object) this)) return false;
		final Object this$itemId = this.getItemId();
		final Object other$itemId = other.getItemId();
		if (this$itemId == null ? other$itemId != null : !this$itemId.equals(other$itemId)) return false;
		final Object this$supportName = this.getSupportName();
		final Object other$supportName = other.getSupportName();
		if (this$supportName == null ? other$supportName != null : !this$supportName.equals(other$supportName))
			return false;
		final Object this$levelId = this.getLevelId();
		final Object other$levelId = other.getLevelId();
		if (this$levelId == null ? other$levelId != null : !this$levelId.equals(other$levelId)) return false;
		final Object this$LevelName = this.getLevelName();
		final Object other$LevelName = other.getLevelName();
		if (this$LevelName == null ? other$LevelName != null : !this$LevelName.equals(other$LevelName)) return false;
		final Object this$LevelAmount = this.getLevelAmount();
		final Object other$LevelAmount = other.getLevelAmount();
		if (this$LevelAmount == null ? other$LevelAmount != null : !this$LevelAmount.equals(other$LevelAmount))
			return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof SupportItemGradeVO;
	}

	@Override
	public int hashCode() {
		// Each field folds in as result times 59 plus its hash, with 43 standing in for null. With
		// all five fields null, result runs 1, 102, 6061, 357642, 21100921, 1244954382. Larger
		// field hashes overflow int and wrap around silently.
		final int PRIME = 59;
		int result = 1;
		final Object $itemId = this.getItemId();
		result = result * PRIME + ($itemId == null ? 43 : $itemId.hashCode());
		final Object $supportName = this.getSupportName();
		result = result * PRIME + ($supportName == null ? 43 : $supportName.hashCode());
		final Object $levelId = this.getLevelId();
		result = result * PRIME + ($levelId == null ? 43 : $levelId.hashCode());
		final Object $LevelName = this.getLevelName();
		result = result * PRIME + ($LevelName == null ? 43 : $LevelName.hashCode());
		final Object $LevelAmount = this.getLevelAmount();
		result = result * PRIME + ($LevelAmount == null ? 43 : $LevelAmount.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Labels use the field names, so the two capitalised fields print as LevelName and
		// LevelAmount.
		return "SupportItemGradeVO(itemId=" + this.getItemId() + ", supportName=" + this.getSupportName() + ", levelId=" + this.getLevelId() + ", LevelName=" + this.getLevelName() + ", LevelAmount=" + this.getLevelAmount() + ")";
	}
}
