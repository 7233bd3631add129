/*
 * Extends the leave-and-return entity with read-only display fields and query inputs. The display
 * fields cover student identity, department, major and class names, readable names for coded
 * values, time strings and gate exit and entry records. Lombok's @Data generates the getters,
 * setters and toString, and @EqualsAndHashCode(callSuper = true) makes two instances equal only
 * when the inherited entity fields match as well. Swagger's @ApiModel and @ApiModelProperty only
 * describe the fields in the API docs and do not change binding or serialization. outTime and
 * intoTime carry both @DateTimeFormat and @JsonFormat with the same pattern, so request parameters
 * and JSON bodies use one text form. leaveHours is a primitive long, so it reads 0 rather than
 * null when nothing sets it.
 */
package com.drarara.stuwork.daily.vo;

import cn.hutool.json.JSONArray;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.stuwork.daily.entity.LeaveAndBack;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 请销假管理视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "LeaveAndBackVO对象", description = "请销假管理")
public class LeaveAndBackVO extends LeaveAndBack {
	/**
	 * Fixed version id used by Java serialization when this class is serialized. Keep it at 1L
	 * unless older serialized copies of this class must stop loading, since changing it makes
	 * those copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * 学号
     */
    @ApiModelProperty("学号")
    private String studentNo;

    /**
     * 姓名
     */
    @ApiModelProperty("姓名")
    private String studentName;

    /**
     * 身份证号
     */
    @ApiModelProperty("身份证号")
    private String idCard;

    /**
     * 性别
     */
    @ApiModelProperty("性别")
    private String sex;

    /**
     * 性别名称
     */
    @ApiModelProperty("性别名称")
    private String sexName;

    /**
     * 院系名称
     */
    @ApiModelProperty("院系名称")
    private String deptName;

    /**
     * 专业名称
     */
    @ApiModelProperty("专业名称")
    private String majorName;

    /**
     * 年级
     */
    @ApiModelProperty("年级")
    private String grade;

    /**
     * 班级名称
     */
    @ApiModelProperty("班级名称")
    private String className;

    /**
     * 请假类型
     */
    @ApiModelProperty("请假类型")
    private String leaveTypeName;

    /**
     * 班主任ID
     */
    @ApiModelProperty("班主任ID")
    private Long teacherId;

    /**
     * 院系负责人ID
     */
    @ApiModelProperty("院系负责人ID")
    private Long deptId;

    /**
     * 院系负责人ID列表
     */
    @ApiModelProperty("院系负责人ID列表")
    private List<Long> deptIdList;

    /**
     * 专业Id
     */
    @ApiModelProperty("专业Id")
    private Long majorId;

    /**
     * 班级Id
     */
    @ApiModelProperty("班级Id")
    private Long classId;

    /**
     * 快捷查询关键字
     */
    @ApiModelProperty("快捷查询关键字")
    private String queryKey;
    /**
     * 是否离开学校(名称)
     */
    @ApiModelProperty("是否离校名称")
    private String isLeaveSchoolName;
    /**
     * 是否销假
     */
    @ApiModelProperty("是否销假")
    private String isBackName;
    /**
     * 学年名称
     */
    @ApiModelProperty("学年名称")
    private String schoolYearName;
    /**
     * 学期名称
     */
    @ApiModelProperty("学期名称")
    private String schoolTermName;
    /**
     * 审核状态名称
     */
    @ApiModelProperty("审核状态名称")
    private String approvalStatusName;
    /**
     * 数据来源名称
     */
    @ApiModelProperty("数据来源名称")
    private String dataSourcesName;
    /**
     * 销假点描述
     */
    @ApiModelProperty("销假点描述")
    private String positionDescription;
    /**
     * 请假去向省市县名称
     */
    @ApiModelProperty("请假去向省市县名称")
    private String leaveGoName;
    /**
     * 请假去向省市县名称
     */
    @ApiModelProperty("请假去向省市县名称")
    private String leaveGoAddressName;
    /**
     * 请假去向省市县数组
     */
    @ApiModelProperty("请假去向省市县数组")
    private String[] leaveGoAddressArray;
    /**
     * 辅导员名称
     */
    @ApiModelProperty("辅导员姓名")
    private String tutorName;
    /**
     * 班主任
     */
    @ApiModelProperty("班主任姓名")
    private String teacherName;
    /**
     * 班主任电话
     */
    @ApiModelProperty("班主任电话")
    private String teacherPhone;
    /**
     * 籍贯
     */
    @ApiModelProperty("籍贯")
    private String nativePlace;
    /**
     * 籍贯名称
     */
    @ApiModelProperty("籍贯名称")
    private String nativePlaceName;
    /**
     * 宿舍号
     */
    @ApiModelProperty("宿舍号")
    private String roomInfo;
    /**
     * 联系方式
     */
    @ApiModelProperty("联系方式")
    private String phone;

    /**
     * 销假状态
     */
    @ApiModelProperty("销假状态（1:未销假,2:按时销假,3:超时销假）")
    private String backStatus;

    /**
     * 销假状态名称
     */
    @ApiModelProperty("销假状态名称")
    private String backStatusName;

    /**
     * 是否有陪同人员名称
     */
    @ApiModelProperty("是否有陪同人员名称")
    private String isAccompanyName;

    /**
     * 请假开始时间字符串
     */
    @ApiModelProperty("请假开始时间字符串")
    private String startTimeStr;

    /**
     * 请假结束时间字符串
     */
    @ApiModelProperty("请假结束时间字符串")
    private String endTimeStr;

    /**
     * 销假时间字符串
     */
    @ApiModelProperty("销假时间字符串")
    private String backTimeStr;

    /**
     * 是否请假大于3天
     */
    @ApiModelProperty("是否请假大于3天")
    private String isGe3;

    /**
     * 出校门口
     */
    @ApiModelProperty("出校门口")
    private String outDoor;

    /**
     * 出校时间
     */
    @ApiModelProperty("出校时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date outTime;

    /**
     * 入校门口
     */
    @ApiModelProperty("入校门口")
    private String intoDoor;

    /**
     * 入校时间
     */
    @ApiModelProperty("入校时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date intoTime;

    /**
     * 进出(0进,1出)
     */
    @ApiModelProperty("进出(0进,1出)")
    private String ioflag;

    /**
     * 住宿信息
     */
    @ApiModelProperty("住宿信息")
    private String bedInfo;

    /**
     * 楼宇id
     */
    @ApiModelProperty("楼宇id")
    private String buildingId;

    /**
     * 请假小时时长
     */
    @ApiModelProperty("请假小时时长")
    private long leaveHours;

    /**
     * Typed as Hutool's JSONArray, which implements List of Object, so Jackson writes it as an
     * ordinary JSON array. The Swagger label on this field is the same text as the one on
     * leaveHours just above. The field therefore appears in the API docs under that repeated
     * description.
     */
    @ApiModelProperty("请假小时时长")
    private JSONArray fj;

    /**
     * 学生照片
     */
    @ApiModelProperty("学生照片")
    private String studentPhoto;

}
