/*
 * Handles callbacks and lookups from an approval workflow for student honors. The two save
 * endpoints read a JSON payload and copy its fields onto a HonorDetailVO, and each callback either
 * inserts or updates the detail row found by the workflow's processInstanceId. The in-school save
 * first runs a duplicate check, which differs for personal and team honor types. Both saves write
 * a history record when an existing row is moved to approval status "1". The other endpoints build
 * team-honor student lists, either from an Excel file fetched over HTTP(S) or from a class, with
 * politics-status counts. They also serve honors, grades, applicability checks and a three-level
 * honor-level tree to the workflow. The only state is the injected services and clients, and no
 * request data is kept between calls.
 */
package com.drarara.stuwork.honor.api;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.ExcelReader;
import com.alibaba.excel.read.builder.ExcelReaderBuilder;
import com.alibaba.excel.read.metadata.ReadSheet;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.IClassClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.honor.constant.HonorTypeEnum;
import com.drarara.stuwork.honor.constant.PoliticsConstants;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.entity.HonorTypeGrade;
import com.drarara.stuwork.honor.enums.DataSourceEnum;
import com.drarara.stuwork.honor.excel.listener.ProcessExcelListener;
import com.drarara.stuwork.honor.excel.template.ProcessTeamHonorStudentTemplate;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorHistoryService;
import com.drarara.stuwork.honor.service.IHonorNotbothAcquiredService;
import com.drarara.stuwork.honor.service.IHonorTypeGradeService;
import com.drarara.stuwork.honor.service.IHonorTypeService;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
import com.drarara.stuwork.honor.vo.ProcessHonorVO;
import com.drarara.stuwork.honor.vo.ProcessTeamHonorStudentExcelVO;

import io.swagger.annotations.Api;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.api.ResultCode;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.entity.Dict;
import org.springblade.system.entity.DictBiz;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 荣誉称号流程回调 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/honordetail")
@PreAuth("permissionAll()")
@Api(value = "荣誉称号流程回调接口", tags = "荣誉称号流程回调接口")
@Slf4j
public class HonorFlowCallbackController {

	/**
	 * Services and remote clients are injected through the all-args constructor that Lombok
	 * generates, so the parameters follow the order in which these fields are declared.
	 */
	private IHonorDetailService honorDetailService;
	private IHonorHistoryService honorHistoryService;
	private IHonorTypeGradeService honorTypeGradeService;
	private IStudentClient studentClient;
	private ITeacherClient teacherClient;
	private IHonorNotbothAcquiredService honorNotbothAcquiredService;
	private IHonorTypeService honorTypeService;
    /**
     * Used only by the team-honor duplicate check, to confirm that honorTarget refers to an
     * existing class.
     */
    private IClassClient classClient;

	@PostMapping("/save")
	@ApiLog("新增 荣誉称号流程回调接口")
	public R save(HttpServletRequest request, @RequestBody String params, @RequestParam String approvalStatus) {
		// Any exception in this block is logged and replaced by a generic "系统异常" ServiceException.
		// This includes the update and save failures thrown below, and parse errors on
		// honorTypeId, batchId or the grade id, so the specific message never reaches the caller.
		try {
			JSONObject json = JSONObject.parseObject(params);
			String flowId = json.getString("processInstanceId");
			String batchId = json.getString("batchId");
			String honorTypeId = json.getString("honorTypeId");
			String deptId = json.getString("deptId");
			String majorId = json.getString("majorId");
			String gradeId = json.getString("gradeId");
			String classId = json.getString("classId");
			String evaluateYear = json.getString("evaluateYear");
			String studentNo = json.getString("studentNo");
			String teacherNo = json.getString("teacherNo");
			// 学号为空时用教工号保存处理
			if (StringUtil.isBlank(studentNo)) {
				// From here on the teacher number is used both for the user lookup and as the
				// stored studentNo.
				studentNo = teacherNo;
			}
			String studentName = json.getString("studentName");
			String phone = json.getString("phone");
			String description = json.getString("description");
			String batchApproveStatus = json.getString("batchApproveStatus");
			String deptManagerPass = request.getParameter("deptManagerPass");
			// 是否定制院系审核通过
			log.info("学生处终审院系通过状态字段值为: " + deptManagerPass);
			// A request parameter takes priority over the JSON field. For example,
			// ?deptManagerPass=1 with "deptManagerPass":"0" in the body stores "1".
			String deptManagerPassValue = StrUtil.isNotBlank(deptManagerPass) ? deptManagerPass : json.getString("deptManagerPass");
			// 流程id或者审批状态为空直接返回
			if (StrUtil.hasBlank(flowId, approvalStatus)) {
				return R.fail("flowId,approvalStatus不能为空");
			}
			Long userId = null;
			// userId becomes the create or update user. It is taken from a student with this
			// number, otherwise from a teacher with the same number, and stays null if neither is
			// found.
			StudentDTO stu = studentClient.getStudentByNo(studentNo).getData();
			// 先查又没有学生数据，没有再去查老师,获取赋给登录用户id
			if (stu != null && Func.isNotEmpty(stu.getId())) {
				userId = stu.getId();
			} else {
				Teacher tea = teacherClient.getTeacherByNo(studentNo).getData();
				if (tea != null && Func.isNotEmpty(tea.getId())) {
					userId = tea.getId();
				}
			}
			// 获取荣誉申请对象id
			String honorTarget = json.getString("honorTarget");
			String honorStudentNos = json.getString("honorStudentNos");
			String honorTypeGrade = null;
			// 获取等级id
			if (StringUtil.isNotBlank(json.getString("glyzspddj"))) {
				honorTypeGrade = json.getString("glyzspddj");
			} else if (StringUtil.isNotBlank(json.getString("glycspddj"))) {
				honorTypeGrade = json.getString("glycspddj");
			}

			HonorDetailVO honorDetailVO = new HonorDetailVO();
			// honorTypeId and batchId must be numeric. A missing or non-numeric value throws here
			// and ends up as the generic system error.
			honorDetailVO.setHonorTypeId(Long.parseLong(honorTypeId));
			honorDetailVO.setClassId(classId);
			honorDetailVO.setGradeId(gradeId);
			honorDetailVO.setMajorId(majorId);
			honorDetailVO.setDeptId(deptId);
			honorDetailVO.setEvaluateYear(evaluateYear);
			// 批量评定表主键
			honorDetailVO.setBatchId(Long.parseLong(batchId));
			honorDetailVO.setStudentName(studentName);
			honorDetailVO.setStudentNo(studentNo);
			honorDetailVO.setPhone(phone);
			honorDetailVO.setDescription(description);
			honorDetailVO.setApplyStatus(approvalStatus);
			// 批量评定流程审批状态
			honorDetailVO.setBatchApproveStatus(batchApproveStatus);
			// 是否定制院系审核通过
			honorDetailVO.setDeptManagerPass(deptManagerPassValue);
			// 流程id
			honorDetailVO.setFlowId(flowId);
			// 生成数据来源: 学生申请
			honorDetailVO.setDataSource(DataSourceEnum.STUDENT_APPLY.getCode());
			// 校外荣誉： 0:否 1:是
			honorDetailVO.setIsOutsideSchoolHonor("0");
			// 荣誉申请对象，团队荣誉才有（班级名称id或系部名称id）
			honorDetailVO.setHonorTarget(honorTarget);
			// 团队荣誉申请学生，团队荣誉才有
			honorDetailVO.setHonorStudentNos(honorStudentNos);
			// 荣誉等级
			honorDetailVO.setHonorTypeGrade(StrUtil.isBlank(honorTypeGrade) ? null : Long.valueOf(honorTypeGrade));
			// 将不同岗位的审核意见精简到一个字段
			String batchApproveOpinion = null;
			// The opinions are checked in a fixed order, and the first non-blank one is the only
			// opinion stored. For example, with both fdyshyj and yxshyj filled, only fdyshyj is
			// saved.
			if (StrUtil.isNotBlank(json.getString("fdyshyj"))) {
				batchApproveOpinion = json.getString("fdyshyj");
			} else if (StrUtil.isNotBlank(json.getString("xytwsjshyj"))) {
				batchApproveOpinion = json.getString("xytwsjshyj");
			} else if (StrUtil.isNotBlank(json.getString("yxshyj"))) {
				batchApproveOpinion = json.getString("yxshyj");
			} else if (StrUtil.isNotBlank(json.getString("glycsshyj"))) {
				batchApproveOpinion = json.getString("glycsshyj");
			} else if (StrUtil.isNotBlank(json.getString("fwhshyj"))) {
				batchApproveOpinion = json.getString("fwhshyj");
			}else if(StrUtil.isNotBlank(json.getString("glyzsshyj"))) {
				batchApproveOpinion = json.getString("glyzsshyj");
			}
			honorDetailVO.setBatchApproveOpinion(batchApproveOpinion);

			// 获取荣誉类型校验，重复审核（个人）
			HonorType honorType = honorTypeService.getOne(Wrappers.<HonorType>lambdaQuery().eq(HonorType::getId, honorDetailVO.getHonorTypeId()));
			if (HonorTypeEnum.PERSONAL_HONOR.getHonorTypeCode().equals(honorType.getHonorType())) {
				// The duplicate check is skipped only when this system parameter is exactly "1". A
				// blank value or any other value turns the check on.
				String isHonorMultiApplyEnable = ParamCache.getValue("is_honor_multi_apply_enable");
				if (StringUtil.isBlank(isHonorMultiApplyEnable) || !"1".equals(isHonorMultiApplyEnable)) {
					// A duplicate is a non-deleted row with the same honor type, batch and student
					// number, an apply status other than "0", and a different flow id. Excluding
					// the current flow lets the same process call back repeatedly without being
					// treated as its own duplicate.
					long cnt = honorDetailService.count(Wrappers.<HonorDetail>lambdaQuery()
						.eq(HonorDetail::getHonorTypeId, honorDetailVO.getHonorTypeId())
						.eq(HonorDetail::getBatchId, honorDetailVO.getBatchId())
						.eq(HonorDetail::getStudentNo, honorDetailVO.getStudentNo())
						.ne(HonorDetail::getApplyStatus, "0")
						.ne(HonorDetail::getFlowId, honorDetailVO.getFlowId())
						.eq(HonorDetail::getIsDeleted, 0));
					if (cnt > 0) {
						// 已存在重复申请，不予保存
						return R.status(true);
					}
				}
			// 重复审核校验（团队）
			} else {
				String honorTargetValue = honorDetailVO.getHonorTarget();
				// A numeric honorTarget is taken as a class id. A non-numeric value such as a
				// department code gives null and skips the team duplicate check entirely. For
				// example, "1024" is checked and "abc" is not.
				Long honorTargetClassId = NumberUtil.isLong(honorTargetValue) ? Long.valueOf(honorTargetValue) : null;
                if (honorTargetClassId != null) {
                    R<com.drarara.basedata.entity.Class> targetClass = classClient.getClassById(honorTargetClassId);

                    // If the class exists, duplicates are counted per target. If the lookup
                    // returns no class, the check falls back to the applicant's student number.
                    if (targetClass != null && targetClass.getData() != null && targetClass.getData().getId() != null) {
                        // 校验同班级是否重复提交
                        long cnt = honorDetailService.count(Wrappers.<HonorDetail>lambdaQuery()
                            .eq(HonorDetail::getHonorTypeId, honorDetailVO.getHonorTypeId())
                            .eq(HonorDetail::getBatchId, honorDetailVO.getBatchId())
                            .eq(HonorDetail::getHonorTarget, honorDetailVO.getHonorTarget())
                            .ne(HonorDetail::getApplyStatus, "0")
                            .ne(HonorDetail::getFlowId, honorDetailVO.getFlowId())
                            .eq(HonorDetail::getIsDeleted, 0));
                        if (cnt > 0) {
                            // 已存在重复申请，不予保存
                            return R.status(true);
                        }
                    } else {
                        // 根据个人学号去判断重复申请
                        long cnt = honorDetailService.count(Wrappers.<HonorDetail>lambdaQuery()
                            .eq(HonorDetail::getHonorTypeId, honorDetailVO.getHonorTypeId())
                            .eq(HonorDetail::getBatchId, honorDetailVO.getBatchId())
                            .eq(HonorDetail::getStudentNo, honorDetailVO.getStudentNo())
                            .ne(HonorDetail::getApplyStatus, "0")
                            .ne(HonorDetail::getFlowId, honorDetailVO.getFlowId())
                            .eq(HonorDetail::getIsDeleted, 0));
                        if (cnt > 0) {
                            // 已存在重复申请，不予保存
                            return R.status(true);
                        }
                    }
                }
            }

			// Records are keyed by flow id among non-deleted rows. The first callback for a
			// process inserts, and later callbacks update the same row.
			HonorDetail dbData = honorDetailService.getOne(Wrappers.<HonorDetail>lambdaQuery()
				.eq(HonorDetail::getFlowId, flowId)
				.eq(HonorDetail::getIsDeleted, 0)
			);
			if (dbData != null) {
				// The existing id is set on the VO before the history insert and the update, so
				// both refer to the stored row.
				honorDetailVO.setUpdateUser(userId);
				honorDetailVO.setId(dbData.getId());
				// 审批通过就插入历史记录
				if ("1".equals(honorDetailVO.getApplyStatus())) {
					honorHistoryService.insertHonorRecord(honorDetailVO);
				}
				boolean status = honorDetailService.updateById(honorDetailVO);
				if (!status) {
					throw new ServiceException("更新失败");
				}
			} else {
				// applyTime and createUser are set only on the first insert. Later updates leave
				// them out of the VO.
				honorDetailVO.setApplyTime(LocalDateTime.now());
				honorDetailVO.setCreateUser(userId);
				boolean status = honorDetailService.processSave(honorDetailVO);
				if (!status) {
					throw new ServiceException("保存失败");
				}
			}
			return R.success("操作成功");
		} catch (Exception e) {
			log.info(e.getMessage());
			throw new ServiceException("系统异常");
		}
	}

	@PostMapping("/outsideSchoolHonor/save")
	@ApiLog("新增 校外荣誉称号流程回调接口")
	public R saveOutsideSchoolHonor(HttpServletRequest request, @RequestBody String params, @RequestParam String approvalStatus) {
		// The outside-school callback has no duplicate check, no user lookup and no try/catch.
		// Parse errors on honorTypeGrade propagate unchanged, and the result of the save or update
		// is returned as a status instead of being thrown.
		JSONObject json = JSONObject.parseObject(params);
		String flowId = json.getString("processInstanceId");
		String deptId = json.getString("deptId");
		String majorId = json.getString("majorId");
		String gradeId = json.getString("gradeId");
		String classId = json.getString("classId");
		String evaluateYear = json.getString("evaluateYear");
		String studentNo = json.getString("studentNo");
		String studentName = json.getString("studentName");
		String phone = json.getString("phone");
		String description = json.getString("description");
		String honorName = json.getString("honorName");
		String honorLevel = json.getString("honorLevel");
		String batchApproveStatus = json.getString("batchApproveStatus");
		String deptManagerPass = request.getParameter("deptManagerPass");
		// 是否定制院系审核通过
		log.info("学生处终审院系通过状态字段值为: " + deptManagerPass);
		// As in save, a non-blank request parameter overrides the JSON value.
		String deptManagerPassValue = StrUtil.isNotBlank(deptManagerPass) ? deptManagerPass : json.getString("deptManagerPass");

		// 获取荣誉申请对象id
		String honorTarget = json.getString("honorTarget");
		String honorStudentNos = json.getString("honorStudentNos");
		// 获取等级id
		String honorTypeGrade = json.getString("honorTypeGrade");
		HonorDetailVO honorDetailVO = new HonorDetailVO();
		honorDetailVO.setClassId(classId);
		honorDetailVO.setGradeId(gradeId);
		honorDetailVO.setMajorId(majorId);
		honorDetailVO.setDeptId(deptId);
		honorDetailVO.setEvaluateYear(evaluateYear);
		honorDetailVO.setStudentName(studentName);
		honorDetailVO.setStudentNo(studentNo);
		honorDetailVO.setPhone(phone);
		honorDetailVO.setDescription(description);
		honorDetailVO.setApplyStatus(approvalStatus);
		// 批量评定流程审批状态
		honorDetailVO.setBatchApproveStatus(batchApproveStatus);
		// 是否定制院系审核通过
		honorDetailVO.setDeptManagerPass(deptManagerPassValue);
		// 流程id
		honorDetailVO.setFlowId(flowId);
		// 生成数据来源: 学生申请
		honorDetailVO.setDataSource(DataSourceEnum.STUDENT_APPLY.getCode());
		// 荣誉申请对象，团队荣誉才有（班级名称id或系部名称id）
		honorDetailVO.setHonorTarget(honorTarget);
		// 团队荣誉申请学生，团队荣誉才有
		honorDetailVO.setHonorStudentNos(honorStudentNos);
		// 荣誉等级
		honorDetailVO.setHonorTypeGrade(StrUtil.isBlank(honorTypeGrade) ? null: Long.valueOf(honorTypeGrade));
		// 校外荣誉： 0:否 1:是
		honorDetailVO.setIsOutsideSchoolHonor("1");
		// 荣誉名称
		honorDetailVO.setHonorName(honorName);
		// 荣誉等级
		honorDetailVO.setHonorLevel(honorLevel);
		// Unlike save, this lookup does not filter on isDeleted, so a logically deleted row with
		// the same flow id would be updated.
		HonorDetail dbData = honorDetailService.getOne(Wrappers.<HonorDetail>lambdaQuery().eq(HonorDetail::getFlowId, flowId));
		if (dbData != null) {
			honorDetailVO.setId(dbData.getId());
			// 审批通过就插入历史记录
			if ("1".equals(honorDetailVO.getApplyStatus())) {
				honorHistoryService.insertHonorRecord(honorDetailVO);
			}
			// History is inserted before the update, under the same "1" rule as the in-school
			// path.
			return R.status(honorDetailService.updateById(honorDetailVO));
		} else {
			honorDetailVO.setApplyTime(LocalDateTime.now());
			return R.status(honorDetailService.save(honorDetailVO));
		}
	}

    /**
     * 解析excel文档 集体荣誉供流程调用的解析excel文件中的学号
     */
    @GetMapping("/teamHonor/excelAnalyse")
    @ApiLog("解析excel文档 集体荣誉供流程调用的解析excel文件中的学号")
    public R<ProcessTeamHonorStudentExcelVO> excelAnalyse(@RequestParam String excelUrl) {
		// Team members are read from an uploaded workbook. Only rows with studentStatus "1" are
		// kept. Each kept student is looked up remotely and counted as a communist or a youth
		// league member by politics code.
		ProcessTeamHonorStudentExcelVO processTeamHonorStudentExcelVO = new ProcessTeamHonorStudentExcelVO();
		List<ProcessTeamHonorStudentTemplate> templates = new ArrayList<>();
		try (InputStream fin = openExcelStream(excelUrl)) {
			// The student map keyed by student number is handed to the listener, which uses it
			// while parsing rows.
			Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent("000000");

			// 这里 这里需要指定读用哪个class去读，然后读取第一个sheet 文件流会自动关闭
			ProcessExcelListener Listener = new ProcessExcelListener(studentMap);
			// headRowNumber(1) treats the first row as the header, so data starts on the second
			// row.
			ExcelReaderBuilder reader = EasyExcelFactory.read(fin, ProcessTeamHonorStudentTemplate.class, Listener).headRowNumber(1);
			ExcelReader excelReader = reader.build();
			// Sheet index 0 is the first sheet, and any other sheets are not read.
			ReadSheet sheet = new ReadSheet(0);
			excelReader.read(sheet);
			templates.addAll(Listener.getDatas());
			// finish() releases the reader, and the try-with-resources closes the downloaded
			// stream.
			excelReader.finish();

			List<ProcessTeamHonorStudentTemplate> templatesReturn = new ArrayList<>();
			templates.stream().forEach(template -> {
				// Rows whose status is not "1" are left out of both the returned list and every
				// count.
				if ("1".equals(template.getStudentStatus())) {
					templatesReturn.add(template);

					R<StudentDTO> stu = studentClient.getStudentByNo(template.getStudentNo());

					// The else-if counts each student at most once. A failed lookup, a missing
					// student or another politics code leaves both counts unchanged.
					if (stu.getCode() == ResultCode.SUCCESS.getCode() && stu.getData() != null) {
						if (PoliticsConstants.COMMUNIST_CODES.contains(stu.getData().getPoliticsCode())) {
							processTeamHonorStudentExcelVO.setCommunistCount(processTeamHonorStudentExcelVO.getCommunistCount() + 1);
						} else if (PoliticsConstants.YOUTH_LEAGUE_CODES.contains(stu.getData().getPoliticsCode())) {
							processTeamHonorStudentExcelVO.setYouthLeagueCount(processTeamHonorStudentExcelVO.getYouthLeagueCount() + 1);
						}
					}
				}
			});

			processTeamHonorStudentExcelVO.setTemplates(templatesReturn);
			// stuCount counts every kept row, even rows without politics data. For example, 5 rows
			// with 4 of status "1" and one student not found give stuCount 4.
			processTeamHonorStudentExcelVO.setStuCount(processTeamHonorStudentExcelVO.getTemplates().size());
			return R.data(processTeamHonorStudentExcelVO);
		} catch (Exception e) {
		}

		// This is reached only after an exception, and it returns the VO as filled up to the point
		// of failure.
		return R.data(processTeamHonorStudentExcelVO);
    }

	/**
	 * Only http and https URLs are opened. Other protocols, such as file, are rejected with
	 * MalformedURLException, which excelAnalyse catches.
	 */
	private static InputStream openExcelStream(String excelUrl) throws IOException {
		URL url = new URL(excelUrl);
		String protocol = url.getProtocol();
		if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
			throw new MalformedURLException("不支持的协议: " + protocol);
		}
		return url.openStream();
	}

    /**
     * 通过班级ID获取学生信息
     *
     * @param classId 班级ID
     */
    @GetMapping("/teamHonor/getStudentsByClassId")
    @ApiLog("通过班级ID获取学生信息 集体荣誉")
    public R<ProcessTeamHonorStudentExcelVO> getStudentsByClassId(@RequestParam String classId) {
        // classId must also be numeric, or Long.valueOf throws NumberFormatException.
        Assert.notNull(classId);
        ProcessTeamHonorStudentExcelVO processTeamHonorStudentExcelVO = new ProcessTeamHonorStudentExcelVO();

        // Politics codes come from the returned templates themselves, so this path makes no remote
        // call per student, unlike the Excel path.
        List<ProcessTeamHonorStudentTemplate> templates = honorDetailService.getStudentsByClassId(Long.valueOf(classId));
        processTeamHonorStudentExcelVO.setTemplates(templates);

        if (templates != null && templates.size() > 0) {
            templates.stream().forEach(template -> {
                if (PoliticsConstants.COMMUNIST_CODES.contains(template.getPoliticsCode())) {
                    processTeamHonorStudentExcelVO.setCommunistCount(processTeamHonorStudentExcelVO.getCommunistCount() + 1);
                } else if (PoliticsConstants.YOUTH_LEAGUE_CODES.contains(template.getPoliticsCode())) {
                    processTeamHonorStudentExcelVO.setYouthLeagueCount(processTeamHonorStudentExcelVO.getYouthLeagueCount() + 1);
                }
            });
        }

        // A null template list gives a stuCount of 0 instead of failing.
        processTeamHonorStudentExcelVO.setStuCount(processTeamHonorStudentExcelVO.getTemplates() == null ? 0 : processTeamHonorStudentExcelVO.getTemplates().size());

        return R.data(processTeamHonorStudentExcelVO);
    }

    @GetMapping("/student/myHonorsForProcess")
    @ApiLog("获取学生获得过的荣誉 流程回调")
    public R<List<ProcessHonorVO>> myHonorsForProcess(@RequestParam String studentNo, @RequestParam(required = false) String isExecludePreSchoolHonor) {
        Assert.notNull(studentNo);

        return R.data(honorDetailService.processStudentHonors(studentNo, isExecludePreSchoolHonor));
    }

    @GetMapping("/student/getHonorGrades")
    @ApiLog("按荣誉类型ID获取荣誉等级信息 流程回调")
    public R<List<HonorTypeGrade>> getHonorGrades(@RequestParam String honorTypeId) {
        Assert.notNull(honorTypeId);

        // honorTypeId must be numeric for Long.valueOf.
        return R.data(honorTypeGradeService.selectHonorTypeGradeByHonorTypeId(Long.valueOf(honorTypeId)));
    }

    @GetMapping("/checkHonorApplicable")
    @ApiLog(value = "校验当前学生是否能申请通过该荣誉  个人荣誉")
    public R checkBonusApplicablePersonnal(@RequestParam String studentNo, @RequestParam String honorTypeId, @RequestParam String evaluateYear) {
        Assert.notNull(studentNo);
        Assert.notNull(honorTypeId);

        // The service's result is returned directly. evaluateYear is required by the mapping but
        // not asserted here.
        return honorNotbothAcquiredService.checkHonorApplicable(studentNo, honorTypeId, evaluateYear);
    }

    @GetMapping("/selectHonorByIdForProcess")
    @ApiLog(value = "通过荣誉ID获取荣誉数据")
    public R<HonorType> selectHonorByIdForProcess(@RequestParam String honorTypeId) {
        Assert.notNull(honorTypeId);

        // The id string is passed to getById unchanged.
        return R.data(honorTypeService.getById(honorTypeId));
    }

	/**
	 * 荣誉称号(各类等级)
	 *
	 */
	@GetMapping("/honorType")
	@ApiLog("示例高校荣誉称号(各类等级)-示例高校")
	public R honorType() {
		// The result is a tree of maps with id, pid, value, label, hasChild and, where present,
		// children. honor_level dictionary entries form the top level.
		List<Map<String, Object>> resultList = new ArrayList<>();
		List<Dict> honorLevel = DictCache.getList("honor_level");
		// Only winning_rank entries with sort 4 or less become leaf ranks.
		List<DictBiz> winRank = (List)DictBizCache.getList("winning_rank").stream().filter(obj -> obj.getSort() <= 4).collect(Collectors.toList());
		honorLevel.forEach(level -> {
			Map<String, Object> levelMap = new HashMap<>();
			levelMap.put("id", level.getDictKey());
			levelMap.put("pid", "");
			levelMap.put("value", level.getDictKey());
			levelMap.put("label", level.getDictValue());
			levelMap.put("hasChild", false);
			// Only level keys "1" and "2" get children. Every other level stays a leaf with
			// hasChild false.
			if (level.getDictKey().equals("1") || level.getDictKey().equals("2")) {
				levelMap.put("hasChild", true);
				List<Map<String, Object>> childLevel = new ArrayList<>();
				String[] typeArr = {"A类","B类","C类"};
				for (int i = 0; i < typeArr.length; i++) {
					Map<String, Object> typeMap = new HashMap<>();
					// Category ids are the level key concatenated with 10+i. For example, level
					// "2" with i=1 gives "211", and A/B/C map to suffixes 10, 11 and 12.
					typeMap.put("id", level.getDictKey() + (10 + i));
					typeMap.put("pid", levelMap.get("id"));
					typeMap.put("value", level.getDictKey() + (10 + i));
					typeMap.put("label", typeArr[i]);
					typeMap.put("hasChild", true);
					List<Map<String, Object>> typeChild = new ArrayList<>();
					winRank.forEach(rank -> {
						Map<String, Object> rankMap = new HashMap<>();
						// Rank ids concatenate the category value and the rank sort. For example,
						// "211" with sort 3 gives "2113", and pid points back to "211".
						rankMap.put("id", typeMap.get("value").toString() + rank.getSort());
						rankMap.put("pid", typeMap.get("id").toString());
						rankMap.put("value", typeMap.get("value").toString() + rank.getSort());
						rankMap.put("label", rank.getDictValue());
						rankMap.put("hasChild", false);
						typeChild.add(rankMap);
					});
					typeMap.put("children", typeChild);
					childLevel.add(typeMap);
				}
				levelMap.put("children", childLevel);
			}
			resultList.add(levelMap);
		});
		return R.data(resultList);
	}
}
