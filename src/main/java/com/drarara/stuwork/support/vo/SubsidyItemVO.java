/*
 * Carries a subsidy item to the API together with the data a page needs: the student, support and
 * poverty levels, application conditions, admin roles, the owning batch, a pending count, the
 * user's role and the template file. Lombok generates the accessors except the flow form address
 * setter, which passes each incoming value through the shared URL utility before storing it;
 * equality includes the inherited item fields.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.basedata.vo.StuVO;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.entity.SubsidyItemTemplate;
import com.drarara.stuwork.support.entity.SubsidyPovertyLevel;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.util.FormFlowUrlRebuidUtil;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 助学金项目 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SubsidyItemVO对象", description = "助学金项目")
public class SubsidyItemVO extends SubsidyItem {
    private static final long serialVersionUID = 1L;
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;
    @ApiModelProperty(value = "学生信息")
    private StuVO stu;
    @ApiModelProperty(value = "资助等级列表")
    private List<SupportLevel> supportLevelList;
    @ApiModelProperty(value = "助学金等级关联困难生等级列表")
    private List<SubsidyPovertyLevel> subsidyPovertyLevelList;
    @ApiModelProperty(value = "申请条件")
    private ConditionSetVO conditionSet;
    @ApiModelProperty(value = "管理用户-方便前端去渲染", hidden = true)
    private List<List<String>> adminRoleIdList;
    @ApiModelProperty(value = "快捷查询关键字")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long batchId;
    @ApiModelProperty(value = "待审批人数")
    private int approveCount;
    @ApiModelProperty(value = "流程表单地址")
    private String flowFormUrl;
    @ApiModelProperty(value = "当前登录用户的角色，用来做助学金类型管理角色的过滤")
    private String userRoleId;
    @ApiModelProperty(value = "是否审核")
    private boolean batchApprove;
    @ApiModelProperty("助学金模板文件")
    private SubsidyItemTemplate subsidyItemTemplate;
    @ApiModelProperty("是否批量审核")
    private Integer isBatchApprove;

    /**
     * Declared by hand, so Lombok does not generate this setter; the getter returns the rebuilt
     * value, not the raw one.
     */
    public void setFlowFormUrl(String flowFormUrl) {
        this.flowFormUrl = FormFlowUrlRebuidUtil.INSTANCE.rebuidFlowUrl(flowFormUrl);
    }
}
