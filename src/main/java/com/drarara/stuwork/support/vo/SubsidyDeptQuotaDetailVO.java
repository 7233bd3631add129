/*
 * Holds one department's quota allocation for a subsidy item within a batch as a flat view object.
 * It carries identifiers, batch and item descriptors, the allocated headcount and amount, passed,
 * under-review and remaining counts and amounts, and two per-level lists. Jackson's
 * ToStringSerializer writes the four Long IDs to JSON as strings, so values beyond 2^53 reach
 * JavaScript clients unrounded; a null ID goes to NumNullJsonSerializer instead. Accessors,
 * equals, hashCode and toString are spelled out explicitly, and the last three walk the same 25
 * fields in declaration order.
 */
package com.drarara.stuwork.support.vo;

import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

public class SubsidyDeptQuotaDetailVO {
    /**
     * 快捷查询关键字
     */
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;
    /**
     * 批次ID
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "批次ID")
    private Long batchId;
    /**
     * 项目ID
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "项目ID")
    private Long itemId;
    /**
     * 学院详情分配ID
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "学院详情分配ID")
    private Long quotaId;
    /**
     * 学院ID
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "学院id")
    private Long deptId;
    /**
     * 学院总人数
     */
    @ApiModelProperty(value = "学院总人数")
    private Integer totalCount;
    /**
     * 分配等级列表
     */
    @ApiModelProperty(value = "分配等级列表")
    private List<SubsidyQuotaLevelVO> quotaLevelList;
    /**
     * 学院
     */
    @ApiModelProperty(value = "学院")
    private String deptName;
    /**
     * 批次名称
     */
    @TableField(value = "BATCH_NAME")
    @ApiModelProperty(value = "批次名称")
    private String batchName;
    /**
     * 学年
     */
    @ApiModelProperty(value = "学年")
    private String schoolYear;
    /**
     * 学期
     */
    @ApiModelProperty(value = "学期")
    private String schoolTerm;
    /**
     * 项目名称
     */
    @ApiModelProperty(value = "项目名称")
    private String itemName;
    /**
     * 项目类型
     */
    @ApiModelProperty(value = "项目类型")
    private String itemType;
    /**
     * 名额
     */
    @ApiModelProperty(value = "名额")
    private Integer quotaCount;
    /**
     * 分配金额
     */
    @ApiModelProperty(value = "分配金额")
    private Double quotaAmount;
    /**
     * 是否等级
     */
    @ApiModelProperty(value = "是否等级")
    private String isGrade;
    /**
     * 名额分配方式
     */
    @ApiModelProperty(value = "名额分配方式")
    private String quotaAllocationMode;
    /**
     * 已审核人数
     */
    @ApiModelProperty(value = "已审核人数")
    private Integer passCount;
    /**
     * 已审核金额
     */
    @ApiModelProperty(value = "已审核金额")
    private Double passAmount;
    /**
     * 未审核人数
     */
    @ApiModelProperty(value = "未审核人数")
    private Integer underReviewCount;
    /**
     * 未审核金额
     */
    @ApiModelProperty(value = "未审核金额")
    private Double underReviewAmount;
    /**
     * 剩余人数
     */
    @ApiModelProperty(value = "剩余人数")
    private Integer freeCount;
    /**
     * 剩余金额
     */
    @ApiModelProperty(value = "剩余金额")
    private Double freeAmount;
    /**
     * 等级剩余名额
     */
    @ApiModelProperty(value = "等级剩余名额")
    private List<SubsidyQuotaLevelCountVO> levelFreeCount;
    /**
     * 剩余名额/金额情况
     */
    @ApiModelProperty(value = "剩余名额/金额情况")
    private String freeSituation;

    /**
     * Each getter returns the field as stored, with no defaulting. A count or amount that was
     * never set comes back as null rather than zero, and a caller that unboxes it into int or
     * double will get a NullPointerException.
     */
    public String getQueryKey() {
        return this.queryKey;
    }

    /**
     * batchId, itemId, quotaId and deptId are boxed Long values. Comparing two of them with ==
     * tests identity and can be false for equal values outside the cached range of -128 to 127, so
     * compare them with equals.
     */
    public Long getBatchId() {
        return this.batchId;
    }

    public Long getItemId() {
        return this.itemId;
    }

    public Long getQuotaId() {
        return this.quotaId;
    }

    public Long getDeptId() {
        return this.deptId;
    }

    public Integer getTotalCount() {
        return this.totalCount;
    }

    /**
     * Returns the held list itself, not a copy. Adding to or removing from it changes this object,
     * its equality and its hash code.
     */
    public List<SubsidyQuotaLevelVO> getQuotaLevelList() {
        return this.quotaLevelList;
    }

    public String getDeptName() {
        return this.deptName;
    }

    public String getBatchName() {
        return this.batchName;
    }

    public String getSchoolYear() {
        return this.schoolYear;
    }

    public String getSchoolTerm() {
        return this.schoolTerm;
    }

    public String getItemName() {
        return this.itemName;
    }

    public String getItemType() {
        return this.itemType;
    }

    public Integer getQuotaCount() {
        return this.quotaCount;
    }

    /**
     * Amounts are Double, so sums built from them carry binary rounding; for example, 0.1 + 0.2
     * gives 0.30000000000000004 and may not equal a separately computed total.
     */
    public Double getQuotaAmount() {
        return this.quotaAmount;
    }

    /**
     * isGrade is a String, not a boolean, and nothing here checks or normalizes it, so whatever
     * text the source supplies passes straight through.
     */
    public String getIsGrade() {
        return this.isGrade;
    }

    public String getQuotaAllocationMode() {
        return this.quotaAllocationMode;
    }

    /**
     * passCount, underReviewCount and freeCount are held independently; no method here derives one
     * from the others or checks that they add up to quotaCount.
     */
    public Integer getPassCount() {
        return this.passCount;
    }

    public Double getPassAmount() {
        return this.passAmount;
    }

    public Integer getUnderReviewCount() {
        return this.underReviewCount;
    }

    public Double getUnderReviewAmount() {
        return this.underReviewAmount;
    }

    public Integer getFreeCount() {
        return this.freeCount;
    }

    public Double getFreeAmount() {
        return this.freeAmount;
    }

    /**
     * Like quotaLevelList, this hands out the live list reference; its elements are
     * SubsidyQuotaLevelCountVO rather than SubsidyQuotaLevelVO.
     */
    public List<SubsidyQuotaLevelCountVO> getLevelFreeCount() {
        return this.levelFreeCount;
    }

    public String getFreeSituation() {
        return this.freeSituation;
    }

    /**
     * Setters assign the argument directly, with no validation or null checks, so negative counts,
     * null lists and inconsistent totals are all accepted as given.
     */
    public void setQueryKey(final String queryKey) {
        this.queryKey = queryKey;
    }

    public void setBatchId(final Long batchId) {
        this.batchId = batchId;
    }

    public void setItemId(final Long itemId) {
        this.itemId = itemId;
    }

    public void setQuotaId(final Long quotaId) {
        this.quotaId = quotaId;
    }

    public void setDeptId(final Long deptId) {
        this.deptId = deptId;
    }

    public void setTotalCount(final Integer totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * in this object.
     */
    public void setQuotaLevelList(final List<SubsidyQuotaLevelVO> quotaLevelList) {
        this.quotaLevelList = quotaLevelList;
    }

    public void setDeptName(final String deptName) {
        this.deptName = deptName;
    }

    public void setBatchName(final String batchName) {
        this.batchName = batchName;
    }

    public void setSchoolYear(final String schoolYear) {
        this.schoolYear = schoolYear;
    }

    public void setSchoolTerm(final String schoolTerm) {
        this.schoolTerm = schoolTerm;
    }

    public void setItemName(final String itemName) {
        this.itemName = itemName;
    }

    public void setItemType(final String itemType) {
        this.itemType = itemType;
    }

    public void setQuotaCount(final Integer quotaCount) {
        this.quotaCount = quotaCount;
    }

    public void setQuotaAmount(final Double quotaAmount) {
        this.quotaAmount = quotaAmount;
    }

    public void setIsGrade(final String isGrade) {
        this.isGrade = isGrade;
    }

    public void setQuotaAllocationMode(final String quotaAllocationMode) {
        this.quotaAllocationMode = quotaAllocationMode;
    }

    public void setPassCount(final Integer passCount) {
        this.passCount = passCount;
    }

    public void setPassAmount(final Double passAmount) {
        this.passAmount = passAmount;
    }

    public void setUnderReviewCount(final Integer underReviewCount) {
        this.underReviewCount = underReviewCount;
    }

    public void setUnderReviewAmount(final Double underReviewAmount) {
        this.underReviewAmount = underReviewAmount;
    }

    /**
     * freeCount, freeAmount and freeSituation are stored separately, so setting one never updates
     * the others.
     */
    public void setFreeCount(final Integer freeCount) {
        this.freeCount = freeCount;
    }

    public void setFreeAmount(final Double freeAmount) {
        this.freeAmount = freeAmount;
    }

    public void setLevelFreeCount(final List<SubsidyQuotaLevelCountVO> levelFreeCount) {
        this.levelFreeCount = levelFreeCount;
    }

    public void setFreeSituation(final String freeSituation) {
        this.freeSituation = freeSituation;
    }

    /**
     * Compares the 25 fields one by one and returns false at the first difference; the order of
     * checks affects only speed, not the result.
     */
    @Override
    public boolean equals(final Object o) {
        // The same reference is trivially equal, which skips every field comparison.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here without a separate null
        // check.
        if (!(o instanceof SubsidyDeptQuotaDetailVO)) return false;
        final SubsidyDeptQuotaDetailVO other = (SubsidyDeptQuotaDetailVO) o;
        // Asks the other object whether it accepts this class. If a subclass overrides canEqual to
        // require its own type, both a.equals(b) and b.equals(a) become false, which keeps
        // equality symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$queryKey = this.getQueryKey();
        final Object other$queryKey = other.getQueryKey();
        // This null-safe pattern repeats for every field: two nulls count as equal, a null against
        // a non-null counts as different, and otherwise the field's own equals decides.
        if (this$queryKey == null ? other$queryKey != null : !this$queryKey.equals(other$queryKey)) return false;
        final Object this$batchId = this.getBatchId();
        final Object other$batchId = other.getBatchId();
        if (this$batchId == null ? other$batchId != null : !this$batchId.equals(other$batchId)) return false;
        final Object this$itemId = this.getItemId();
        final Object other$itemId = other.getItemId();
        if (this$itemId == null ? other$itemId != null : !this$itemId.equals(other$itemId)) return false;
        final Object this$quotaId = this.getQuotaId();
        final Object other$quotaId = other.getQuotaId();
        if (this$quotaId == null ? other$quotaId != null : !this$quotaId.equals(other$quotaId)) return false;
        final Object this$deptId = this.getDeptId();
        final Object other$deptId = other.getDeptId();
        if (this$deptId == null ? other$deptId != null : !this$deptId.equals(other$deptId)) return false;
        final Object this$totalCount = this.getTotalCount();
        final Object other$totalCount = other.getTotalCount();
        if (this$totalCount == null ? other$totalCount != null : !this$totalCount.equals(other$totalCount))
            return false;
        final Object this$quotaLevelList = this.getQuotaLevelList();
        final Object other$quotaLevelList = other.getQuotaLevelList();
        // List.equals compares size and then elements in order, so the same levels in a different
        // order make the objects unequal. Element equality is whatever SubsidyQuotaLevelVO.equals
        // defines.
        if (this$quotaLevelList == null ? other$quotaLevelList != null : !this$quotaLevelList.equals(other$quotaLevelList))
            return false;
        final Object this$deptName = this.getDeptName();
        final Object other$deptName = other.getDeptName();
        if (this$deptName == null ? other$deptName != null : !this$deptName.equals(other$deptName)) return false;
        final Object this$batchName = this.getBatchName();
        final Object other$batchName = other.getBatchName();
        if (this$batchName == null ? other$batchName != null : !this$batchName.equals(other$batchName)) return false;
        final Object this$schoolYear = this.getSchoolYear();
        final Object other$schoolYear = other.getSchoolYear();
        if (this$schoolYear == null ? other$schoolYear != null : !this$schoolYear.equals(other$schoolYear))
            return false;
        final Object this$schoolTerm = this.getSchoolTerm();
        final Object other$schoolTerm = other.getSchoolTerm();
        if (this$schoolTerm == null ? other$schoolTerm != null : !this$schoolTerm.equals(other$schoolTerm))
            return false;
        final Object this$itemName = this.getItemName();
        final Object other$itemName = other.getItemName();
        if (this$itemName == null ? other$itemName != null : !this$itemName.equals(other$itemName)) return false;
        final Object this$itemType = this.getItemType();
        final Object other$itemType = other.getItemType();
        if (this$itemType == null ? other$itemType != null : !this$itemType.equals(other$itemType)) return false;
        final Object this$quotaCount = this.getQuotaCount();
        final Object other$quotaCount = other.getQuotaCount();
        if (this$quotaCount == null ? other$quotaCount != null : !this$quotaCount.equals(other$quotaCount))
            return false;
        final Object this$quotaAmount = this.getQuotaAmount();
        final Object other$quotaAmount = other.getQuotaAmount();
        // Double.equals compares bit patterns, so 0.0 and -0.0 are unequal and two NaN amounts are
        // equal, unlike with the == operator.
        if (this$quotaAmount == null ? other$quotaAmount != null : !this$quotaAmount.equals(other$quotaAmount))
            return false;
        final Object this$isGrade = this.getIsGrade();
        final Object other$isGrade = other.getIsGrade();
        if (this$isGrade == null ? other$isGrade != null : !this$isGrade.equals(other$isGrade)) return false;
        final Object this$quotaAllocationMode = this.getQuotaAllocationMode();
        final Object other$quotaAllocationMode = other.getQuotaAllocationMode();
        if (this$quotaAllocationMode == null ? other$quotaAllocationMode != null : !this$quotaAllocationMode.equals(other$quotaAllocationMode))
            return false;
        final Object this$passCount = this.getPassCount();
        final Object other$passCount = other.getPassCount();
        if (this$passCount == null ? other$passCount != null : !this$passCount.equals(other$passCount))
            return false;
        final Object this$passAmount = this.getPassAmount();
        final Object other$passAmount = other.getPassAmount();
        if (this$passAmount == null ? other$passAmount != null : !this$passAmount.equals(other$passAmount))
            return false;
        final Object this$underReviewCount = this.getUnderReviewCount();
        final Object other$underReviewCount = other.getUnderReviewCount();
        if (this$underReviewCount == null ? other$underReviewCount != null : !this$underReviewCount.equals(other$underReviewCount))
            return false;
        final Object this$underReviewAmount = this.getUnderReviewAmount();
        final Object other$underReviewAmount = other.getUnderReviewAmount();
        if (this$underReviewAmount == null ? other$underReviewAmount != null : !this$underReviewAmount.equals(other$underReviewAmount))
            return false;
        final Object this$freeCount = this.getFreeCount();
        final Object other$freeCount = other.getFreeCount();
        if (this$freeCount == null ? other$freeCount != null : !this$freeCount.equals(other$freeCount))
            return false;
        final Object this$freeAmount = this.getFreeAmount();
        final Object other$freeAmount = other.getFreeAmount();
        if (this$freeAmount == null ? other$freeAmount != null : !this$freeAmount.equals(other$freeAmount))
            return false;
        final Object this$levelFreeCount = this.getLevelFreeCount();
        final Object other$levelFreeCount = other.getLevelFreeCount();
        // The second list is compared the same way, order-sensitively and element by element.
        if (this$levelFreeCount == null ? other$levelFreeCount != null : !this$levelFreeCount.equals(other$levelFreeCount))
            return false;
        final Object this$freeSituation = this.getFreeSituation();
        final Object other$freeSituation = other.getFreeSituation();
        if (this$freeSituation == null ? other$freeSituation != null : !this$freeSituation.equals(other$freeSituation))
            return false;
        // Reached only when all 25 fields matched.
        return true;
    }

    /**
     * A subclass may override this to refuse equality with plain SubsidyDeptQuotaDetailVO
     * instances; equals calls it on the other object.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SubsidyDeptQuotaDetailVO;
    }

    /**
     * Folds the same 25 fields in the same order as equals, so objects that are equal also hash
     * equally.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds the field's hash, or 43 for null.
        // With queryKey and batchId both null, the result goes 1, then 1*59+43 = 102, then
        // 102*59+43 = 6061. The int arithmetic overflows and wraps silently once enough fields are
        // folded in, which still yields a valid hash.
        final int PRIME = 59;
        int result = 1;
        final Object $queryKey = this.getQueryKey();
        result = result * PRIME + ($queryKey == null ? 43 : $queryKey.hashCode());
        final Object $batchId = this.getBatchId();
        result = result * PRIME + ($batchId == null ? 43 : $batchId.hashCode());
        final Object $itemId = this.getItemId();
        result = result * PRIME + ($itemId == null ? 43 : $itemId.hashCode());
        final Object $quotaId = this.getQuotaId();
        result = result * PRIME + ($quotaId == null ? 43 : $quotaId.hashCode());
        final Object $deptId = this.getDeptId();
        result = result * PRIME + ($deptId == null ? 43 : $deptId.hashCode());
        final Object $totalCount = this.getTotalCount();
        result = result * PRIME + ($totalCount == null ? 43 : $totalCount.hashCode());
        final Object $quotaLevelList = this.getQuotaLevelList();
        // The list's hash depends on its current contents. Mutating the list after the object is
        // placed in a HashSet, or used as a HashMap key, leaves it in the wrong bucket, and
        // lookups miss it.
        result = result * PRIME + ($quotaLevelList == null ? 43 : $quotaLevelList.hashCode());
        final Object $deptName = this.getDeptName();
        result = result * PRIME + ($deptName == null ? 43 : $deptName.hashCode());
        final Object $batchName = this.getBatchName();
        result = result * PRIME + ($batchName == null ? 43 : $batchName.hashCode());
        final Object $schoolYear = this.getSchoolYear();
        result = result * PRIME + ($schoolYear == null ? 43 : $schoolYear.hashCode());
        final Object $schoolTerm = this.getSchoolTerm();
        result = result * PRIME + ($schoolTerm == null ? 43 : $schoolTerm.hashCode());
        final Object $itemName = this.getItemName();
        result = result * PRIME + ($itemName == null ? 43 : $itemName.hashCode());
        final Object $itemType = this.getItemType();
        result = result * PRIME + ($itemType == null ? 43 : $itemType.hashCode());
        final Object $quotaCount = this.getQuotaCount();
        result = result * PRIME + ($quotaCount == null ? 43 : $quotaCount.hashCode());
        final Object $quotaAmount = this.getQuotaAmount();
        // Double.hashCode derives from the same bit pattern as Double.equals, so 0.0 and -0.0 hash
        // apart here too.
        result = result * PRIME + ($quotaAmount == null ? 43 : $quotaAmount.hashCode());
        final Object $isGrade = this.getIsGrade();
        result = result * PRIME + ($isGrade == null ? 43 : $isGrade.hashCode());
        final Object $quotaAllocationMode = this.getQuotaAllocationMode();
        result = result * PRIME + ($quotaAllocationMode == null ? 43 : $quotaAllocationMode.hashCode());
        final Object $passCount = this.getPassCount();
        result = result * PRIME + ($passCount == null ? 43 : $passCount.hashCode());
        final Object $passAmount = this.getPassAmount();
        result = result * PRIME + ($passAmount == null ? 43 : $passAmount.hashCode());
        final Object $underReviewCount = this.getUnderReviewCount();
        result = result * PRIME + ($underReviewCount == null ? 43 : $underReviewCount.hashCode());
        final Object $underReviewAmount = this.getUnderReviewAmount();
        result = result * PRIME + ($underReviewAmount == null ? 43 : $underReviewAmount.hashCode());
        final Object $freeCount = this.getFreeCount();
        result = result * PRIME + ($freeCount == null ? 43 : $freeCount.hashCode());
        final Object $freeAmount = this.getFreeAmount();
        result = result * PRIME + ($freeAmount == null ? 43 : $freeAmount.hashCode());
        final Object $levelFreeCount = this.getLevelFreeCount();
        result = result * PRIME + ($levelFreeCount == null ? 43 : $levelFreeCount.hashCode());
        final Object $freeSituation = this.getFreeSituation();
        result = result * PRIME + ($freeSituation == null ? 43 : $freeSituation.hashCode());
        // Nothing is cached, so each call recomputes over all fields and the full list contents.
        return result;
    }

    public String toString() {
        // String concatenation renders a null field as the text null and expands both lists
        // through their own toString, so the output grows with the number of level entries.
        return "SubsidyDeptQuotaDetailVO(queryKey=" + this.getQueryKey() + ", batchId=" + this.getBatchId() + ", itemId=" + this.getItemId() + ", quotaId=" + this.getQuotaId() + ", deptId=" + this.getDeptId() + ", totalCount=" + this.getTotalCount() + ", quotaLevelList=" + this.getQuotaLevelList() + ", deptName=" + this.getDeptName() + ", batchName=" + this.getBatchName() + ", schoolYear=" + this.getSchoolYear() + ", schoolTerm=" + this.getSchoolTerm() + ", itemName=" + this.getItemName() + ", itemType=" + this.getItemType() + ", quotaCount=" + this.getQuotaCount() + ", quotaAmount=" + this.getQuotaAmount() + ", isGrade=" + this.getIsGrade() + ", quotaAllocationMode=" + this.getQuotaAllocationMode() + ", passCount=" + this.getPassCount() + ", passAmount=" + this.getPassAmount() + ", underReviewCount=" + this.getUnderReviewCount() + ", underReviewAmount=" + this.getUnderReviewAmount() + ", freeCount=" + this.getFreeCount() + ", freeAmount=" + this.getFreeAmount() + ", levelFreeCount=" + this.getLevelFreeCount() + ", freeSituation=" + this.getFreeSituation() + ")";
    }
}
