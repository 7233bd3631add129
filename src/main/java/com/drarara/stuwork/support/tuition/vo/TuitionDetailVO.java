/*
 * Carries one tuition-reduction detail record for transfer between layers, inheriting its stored
 * fields from TuitionDetail and adding student profile data, query filters, workflow node data and
 * batch-approval inputs. Lombok's @Data generates the accessors, and callSuper = true makes equals
 * and hashCode include the inherited fields as well as the ones declared here. The class only
 * holds data and has no logic of its own.
 */
package com.drarara.stuwork.support.tuition.vo;

import com.drarara.basedata.vo.FlowReflectVO;
import com.drarara.basedata.vo.StuVO;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.entity.TuitionBatchLevel;
import com.drarara.stuwork.support.tuition.entity.TuitionDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.List;

/**
 * 学费减免明细表表现层视图类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TuitionDetailVO对象", description = "学费减免明细表视图类")
public class TuitionDetailVO extends TuitionDetail {

	/**
	 * A fixed value stops Java serialization from deriving one from the class shape; changing it
	 * makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Several ids travel in one String; no splitting or parsing happens in this class.
	 */
	@ApiModelProperty("批量审批id集合")
	private String ids;

	/**
	 * 默认学费减免等级名称
	 */
	@ApiModelProperty("默认学费减免等级名称")
	private String levelName;
	@ApiModelProperty("学费减免类型名称")
	private String typeName;
	@ApiModelProperty("批次名称")
	private String batchName;

	@ApiModelProperty("学生信息")
	private StuVO stu;

	@ApiModelProperty("查询关键字")
	private String keyWord;

	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	@ApiModelProperty("查询类型")
	private String tabType;
	@ApiModelProperty("学号")
	private String studentNo;
	@ApiModelProperty("姓名")
	private String studentName;
	/**
	 * Coded fields such as sex, trainingLevel, nation, politicsCode and studentType each have a
	 * matching *Name field holding the display text.
	 */
	@ApiModelProperty("性别")
	private String sex;
	@ApiModelProperty("性别名称")
	private String sexName;


	/**
	 * List form of the quick-query filter, so several keys can be sent at once.
	 */
	@ApiModelProperty("快捷查询关键字")
	private List<String> queryKeyList;

	@ApiModelProperty("快捷查询关键字")
	private List<String> approvalStatusList;
	@ApiModelProperty("院系id")
	private Long deptId;
	@ApiModelProperty("学院")
	private String deptName;
	@ApiModelProperty("专业id")
	private Long majorId;
	@ApiModelProperty("专业名称")
	private String majorName;
	@ApiModelProperty("年级")
	private Integer grade;
	@ApiModelProperty("班级id")
	private Long classId;
	@ApiModelProperty("班级名称")
	private String className;
	@ApiModelProperty("培养层次")
	private String trainingLevel;
	@ApiModelProperty("培养层次名称")
	private String trainingLevelName;
	@ApiModelProperty("民族")
	private String nation;
	@ApiModelProperty("民族名称")
	private String nationName;
	@ApiModelProperty("政治面貌")
	private String politicsCode;
	@ApiModelProperty("政治面貌名称")
	private String politicsCodeName;
	@ApiModelProperty("学生类别")
	private String studentType;
	@ApiModelProperty("学生类别名称")
	private String studentTypeName;
	/**
	 * Lets a query cover several departments, alongside the single deptId.
	 */
	@ApiModelProperty("院系数组")
	private List<Long> deptIds;
	@ApiModelProperty("困难等级名称")
	private String povertyLevelName;
	@ApiModelProperty("节点名称")
	private String taskName;
	@ApiModelProperty("流程走向id")
	private String nextId;
	@ApiModelProperty("困难等级")
	private String povertyLevel;
	/**
	 * Approver and time are plain Strings, so no date format is checked here.
	 */
	@ApiModelProperty("审核人，(批量审批传参用)")
	private String approveUser;
	@ApiModelProperty("审核时间，(批量审批传参用)")
	private String approveTime;
	@ApiModelProperty("是否在籍")
	private String isAbsentee;
	@ApiModelProperty("学生状态")
	private String studentStatus;
	@ApiModelProperty("待审核人数,(批量审批列表页展示用)")
	private Integer approveCount;

	@ApiModelProperty("待审核人数,(批量审批列表页展示用)")
	private List<String> processInstanceIds;

	@ApiModelProperty("学费减免申请批次")
	private SupportBatch supportBatch;

	@ApiModelProperty("批量审批状态(提交用)")
	private String batchSubmitStatus;

	/**
	 * Level id and amount arrive as Strings at approval, separate from the typed levelRatio.
	 */
	@ApiModelProperty("学费减免等级ID(审批用)")
	private String levelIdStr;

	@ApiModelProperty("学费减免比例/金额(审批用)")
	private String amountStr;

	@ApiModelProperty("节点id")
	private String sid;

	@ApiModelProperty("流程表单URL地址")
	private String flowFormUrl;

	@ApiModelProperty("流程节点字段")
	private List<FlowReflectVO> flowField;

	@ApiModelProperty("批次等级")
	private List<TuitionBatchLevel> batchLevelList;

	@ApiModelProperty("等级金额类型, 字典tuition_level_amount_type")
	private String levelAmountType;

	/**
	 * Its annotations pair it with levelAmountType, whose dictionary value marks whether this
	 * number is a ratio or an amount.
	 */
	@ApiModelProperty("减免比例/金额")
	private BigDecimal levelRatio;

	@ApiModelProperty("数据来源")
	private String dataSource;
}
