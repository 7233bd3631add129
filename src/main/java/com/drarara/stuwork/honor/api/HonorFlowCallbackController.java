/*
 * Handles callbacks from an external approval workflow for student honor applications and serves
 * lookups that the workflow calls. Both save endpoints read a JSON body keyed by the workflow's
 * processInstanceId and build an HonorDetailVO. They then update the HonorDetail row that already
 * carries that flowId, or create one, and add a history record when the status is "1". The
 * team-honor endpoints return a student list with counts by politics code, read either from a
 * spreadsheet at a URL or from a class id. The remaining endpoints pass through to services or
 * build a three-level honor-level tree from dictionary caches.
 */
package com.drarara.stuwork.honor.api;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.ExcelReader;
import com.alibaba.excel.read.metadata.ReadSheet;
import com.alibaba.fastjson.JSONArray;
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
import com.drarara.stuwork.honor.service.IHonorDetailFlowService;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorHistoryService;
import com.drarara.stuwork.honor.service.IHonorNotbothAcquiredService;
import com.drarara.stuwork.honor.service.IHonorTypeGradeService;
import com.drarara.stuwork.honor.service.IHonorTypeService;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
import com.drarara.stuwork.honor.vo.HonorTypeVO;
import com.drarara.stuwork.honor.vo.ProcessHonorVO;
import com.drarara.stuwork.honor.vo.ProcessTeamHonorStudentExcelVO;

import io.swagger.annotations.Api;

import java.io.InputStream;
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

import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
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
 * 荣誉称号流程回调接口
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/honordetail")
@Api(value = "荣誉称号流程回调接口", tags = "荣誉称号流程回调接口")
@Slf4j
public class HonorFlowCallbackController {

	private IHonorDetailService honorDetailService;
	private IHonorHistoryService honorHistoryService;
	private IHonorTypeGradeService honorTypeGradeService;
	private IStudentClient studentClient;
	private ITeacherClient teacherClient;
	private IHonorNotbothAcquiredService honorNotbothAcquiredService;
	private IHonorTypeService honorTypeService;
	private IClassClient classClient;
	private IHonorDetailFlowService honorDetailFlowService;

	/**
	 * 荣誉称号流程回调接口
	 *
	 */
	@ApiLog("新增 荣誉称号流程回调接口")
	@PostMapping("/save")
	public R save(HttpServletRequest request, @RequestBody String params, @RequestParam String approvalStatus) {
		// Every exception inside this block is logged by message and rethrown as a generic
		// ServiceException("系统异常"). That includes the ServiceExceptions thrown below and any
		// NumberFormatException from parsing ids, so callers see only the generic message.
		try {
			JSONObject json = JSONObject.parseObject(params);
			String flowId = json.getString("processInstanceId");

			String sid = json.getString("sid");
			String batchId = json.getString("batchId");
			String honorTypeId = json.getString("honorTypeId");
			String deptId = json.getString("deptId");
			String majorId = json.getString("majorId");
			String gradeId = json.getString("gradeId");
			String classId = json.getString("classId");
			String evaluateYear = json.getString("evaluateYear");
			String studentNo = json.getString("studentNo");
			String teacherNo = json.getString("teacherNo");
			// For teacher applicants, the teacher number stands in as the applicant number for
			// user lookup, duplicate checks and the stored studentNo.
			studentNo = StringUtil.isBlank(studentNo) ? teacherNo : studentNo;
			String studentName = json.getString("studentName");
			String phone = json.getString("phone");
			String description = json.getString("description");
			JSONArray honorNameArr = json.getJSONArray("honorName");
			String batchApproveStatus = json.getString("batchApproveStatus");
			// 获取学生处终审院系通过的值
			String deptManagerPass = request.getParameter("deptManagerPass");
			log.info("学生处终审院系通过状态字段值为: " + deptManagerPass);
			// A deptManagerPass passed as a request parameter takes precedence over the one in the
			// JSON body.
			deptManagerPass = StrUtil.isNotBlank(deptManagerPass) ? deptManagerPass : json.getString("deptManagerPass");
			// These checks run before any id is parsed, so blank ids produce a readable failure
			// instead of the generic exception.
			if (StrUtil.hasBlank(flowId, approvalStatus)) {
				return R.fail("flowId,approvalStatus不能为空");
			}
			if (StrUtil.hasBlank(batchId, honorTypeId)) {
				return R.fail("批次ID和荣誉称号项目ID不可为空!");
			}

			// The applicant is looked up as a student first and then as a teacher; if neither is
			// found, userId stays null and is stored as the create or update user.
			Long userId = null;
			StudentDTO stu = (StudentDTO) this.studentClient.getStudentByNo(studentNo).getData();
			if (stu != null && Func.isNotEmpty(stu.getId())) {
				userId = stu.getId();
			} else {
				Teacher tea = (Teacher) this.teacherClient.getTeacherByNo(studentNo).getData();
				if (tea != null && Func.isNotEmpty(tea.getId())) {
					userId = tea.getId();
				}
			}

			String honorTarget = json.getString("honorTarget");
			String honorStudentNos = json.getString("honorStudentNos");

			HonorDetailVO honorDetailVO = new HonorDetailVO();
			// A non-numeric honorTypeId or batchId throws here and ends up as the generic
			// exception.
			honorDetailVO.setHonorTypeId(Long.parseLong(honorTypeId));
			honorDetailVO.setClassId(classId);
			honorDetailVO.setGradeId(gradeId);
			honorDetailVO.setMajorId(majorId);
			honorDetailVO.setDeptId(deptId);
			honorDetailVO.setEvaluateYear(evaluateYear);
			honorDetailVO.setBatchId(Long.parseLong(batchId));
			honorDetailVO.setStudentName(studentName);
			honorDetailVO.setStudentNo(studentNo);
			honorDetailVO.setPhone(phone);
			honorDetailVO.setDescription(description);
			honorDetailVO.setApplyStatus(approvalStatus);
			honorDetailVO.setBatchApproveStatus(batchApproveStatus);
			honorDetailVO.setDeptManagerPass(deptManagerPass);
			honorDetailVO.setFlowId(flowId);
			honorDetailVO.setDataSource(DataSourceEnum.STUDENT_APPLY.getCode());
			// "0" marks an in-school honor; the outside-school endpoint sets "1".
			honorDetailVO.setIsOutsideSchoolHonor("0");
			honorDetailVO.setHonorTarget(honorTarget);
			honorDetailVO.setHonorStudentNos(honorStudentNos);
			if (Func.isNotEmpty(honorNameArr)) {
				// The JSON array of names is stored as one comma-joined string, e.g. ["A","B"]
				// becomes "A,B".
				honorDetailVO.setHonorName(StringUtils.join(honorNameArr, ","));
			}
			// The honor type's category decides which duplicate check runs below.
			HonorTypeVO honorType = honorDetailFlowService.selectHonorTypeById(Long.valueOf(honorTypeId));
			// Personal honors are keyed by applicant number. The check is skipped only when the
			// system parameter is present and equals "1", which allows repeat applications.
			if (HonorTypeEnum.PERSONAL_HONOR.getHonorTypeCode().equals(honorType.getHonorType())) {
				//校验是否存在同批次同项目的荣誉称号申请数据
				String isHonorMultiApplyEnable=ParamCache.getValue("is_honor_multi_apply_enable");
				//若不存在该参数 或者存在但是值为不等于1 则进行一定荣誉称号只能申请一次的校验
				if(StringUtil.isNotBlank(isHonorMultiApplyEnable)&&"1".equals(isHonorMultiApplyEnable)){
					//存在该参数且值为1 则对于特定的个人荣誉不进行一定校验，可以允许重复申请
				}else{
					// Counts non-deleted applications with the same type, batch and applicant
					// whose status is not "0". Rows with this flowId are excluded, so repeated
					// callbacks for the same process do not match themselves.
					int count3 = honorDetailService.count(Wrappers.<HonorDetail>lambdaQuery()
						.eq(HonorDetail::getHonorTypeId, honorDetailVO.getHonorTypeId())
						.eq(HonorDetail::getBatchId, honorDetailVO.getBatchId())
						.eq(HonorDetail::getStudentNo, honorDetailVO.getStudentNo())
						.ne(HonorDetail::getApplyStatus, "0")
						.ne(HonorDetail::getFlowId, honorDetailVO.getFlowId())
						.eq(HonorDetail::getIsDeleted, 0));
					// When a duplicate exists, the workflow gets a success status and nothing is
					// written.
					if (count3 > 0) {
						return R.status(true);
					}
				}

			} else {
				// Team honors must name a target organisation; without one the request ends in the
				// generic exception.
				if (StrUtil.isBlank(honorDetailVO.getHonorTarget())) {
					throw new ServiceException("集体荣誉申请组织不能为空!");
				}
				// A numeric target is treated as a class id, e.g. "1024" gives 1024L. A
				// non-numeric target gives null, which skips every duplicate check and goes
				// straight to saving.
				Long honorTargetClassId = NumberUtil.isLong(honorDetailVO.getHonorTarget()) ? Long.valueOf(honorDetailVO.getHonorTarget()) : null;
				if (honorTargetClassId != null) {
					// The remote class lookup decides whether duplicates are keyed by target class
					// or by applicant number.
					R<com.drarara.basedata.entity.Class> targetClass = this.classClient.getClassById(honorTargetClassId);
					if (targetClass != null && targetClass.getData() != null && ((com.drarara.basedata.entity.Class) targetClass.getData()).getId() != null) {

						// With an existing class, only one live application per class is allowed
						// for the same honor type and batch, whoever submitted it.
						int count = this.honorDetailService.count(Wrappers.<HonorDetail>lambdaQuery()
							.eq(HonorDetail::getHonorTypeId, honorDetailVO.getHonorTypeId())
							.eq(HonorDetail::getBatchId, honorDetailVO.getBatchId())
							.eq(HonorDetail::getHonorTarget, honorDetailVO.getHonorTarget())
							.ne(HonorDetail::getApplyStatus, "0")
							.ne(HonorDetail::getFlowId, honorDetailVO.getFlowId())
							.eq(HonorDetail::getIsDeleted, 0));
						if (count > 0) {
							return R.status(true);
						}
					} else {

						// A numeric target that does not resolve to a class falls back to the same
						// applicant-number check used for personal honors.
						int count2 = honorDetailService.count(Wrappers.<HonorDetail>lambdaQuery()
							.eq(HonorDetail::getHonorTypeId, honorDetailVO.getHonorTypeId())
							.eq(HonorDetail::getBatchId, honorDetailVO.getBatchId())
							.eq(HonorDetail::getStudentNo, honorDetailVO.getStudentNo())
							.ne(HonorDetail::getApplyStatus, "0")
							.ne(HonorDetail::getFlowId, honorDetailVO.getFlowId())
							.eq(HonorDetail::getIsDeleted, 0));
						if (count2 > 0) {
							return R.status(true);
						}
					}
				}
			}
			// The record is found by flowId among non-deleted rows. MyBatis-Plus getOne with a
			// single wrapper throws when more than one row matches, and that also surfaces as the
			// generic exception.
			HonorDetail dbData = honorDetailService.getOne(Wrappers.<HonorDetail>lambdaQuery().eq(HonorDetail::getFlowId, flowId).eq(HonorDetail::getIsDeleted, 0));
			if (dbData != null) {
				honorDetailVO.setUpdateUser(userId);
				honorDetailVO.setId(dbData.getId());
				// The history record is written before the update and built from the incoming
				// values, only for status "1".
				if ("1".equals(honorDetailVO.getApplyStatus())) {
					honorHistoryService.insertHonorRecord(honorDetailVO);
				}
				boolean status = honorDetailService.updateById(honorDetailVO);
				if (!status) {
					throw new ServiceException("更新失败");
				}
				return R.success("操作成功");
			} else {
				// Only new rows get an apply time and creator. They go through processSave rather
				// than the plain save used for outside-school honors.
				honorDetailVO.setApplyTime(LocalDateTime.now());
				honorDetailVO.setCreateUser(userId);
				boolean status = honorDetailService.processSave(honorDetailVO);
				if (!status) {
					throw new ServiceException("保存失败");
				}
				return R.success("操作成功");
			}
		} catch (Exception e) {
			log.info(e.getMessage());
			throw new ServiceException("系统异常");
		}
	}

	/**
	 * 校外荣誉称号流程回调接口
	 *
	 */
	@ApiLog("新增 校外荣誉称号流程回调接口")
	@PostMapping("/outsideSchoolHonor/save")
	public R saveOutsideSchoolHonor(HttpServletRequest request, @RequestBody String params, @RequestParam String approvalStatus) {
		// Unlike save, this endpoint has no try/catch, no required-id validation and no duplicate
		// check. Parse errors and service exceptions propagate unchanged.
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
		// 获取学生处终审院系通过的值
		String deptManagerPass = request.getParameter("deptManagerPass");
		log.info("学生处终审院系通过状态字段值为: " + deptManagerPass);
		// As in save, the request parameter wins over the body value.
		deptManagerPass = StrUtil.isNotBlank(deptManagerPass) ? deptManagerPass : json.getString("deptManagerPass");
		String honorTarget = json.getString("honorTarget");
		String honorStudentNos = json.getString("honorStudentNos");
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
		honorDetailVO.setBatchApproveStatus(batchApproveStatus);
		honorDetailVO.setDeptManagerPass(deptManagerPass);
		honorDetailVO.setFlowId(flowId);
		honorDetailVO.setDataSource(DataSourceEnum.STUDENT_APPLY.getCode());
		honorDetailVO.setHonorTarget(honorTarget);
		honorDetailVO.setHonorStudentNos(honorStudentNos);
		// A blank grade id is stored as null; any other value must parse as a Long or the request
		// fails.
		honorDetailVO.setHonorTypeGrade(StrUtil.isBlank(honorTypeGrade)?null:Long.valueOf(honorTypeGrade));
		honorDetailVO.setIsOutsideSchoolHonor("1");
		honorDetailVO.setHonorName(honorName);
		honorDetailVO.setHonorLevel(honorLevel);
		// This lookup does not filter on isDeleted, so a soft-deleted row with the same flowId is
		// matched and updated.
		HonorDetail dbData = honorDetailService.getOne(Wrappers.<HonorDetail>lambdaQuery().eq(HonorDetail::getFlowId, flowId));
		if (dbData != null) {
			honorDetailVO.setId(dbData.getId());
			if ("1".equals(honorDetailVO.getApplyStatus())) {
				honorHistoryService.insertHonorRecord(honorDetailVO);
			}
			// The boolean from the service is reported as the response status without throwing.
			return R.status(honorDetailService.updateById(honorDetailVO));
		} else {
			honorDetailVO.setApplyTime(LocalDateTime.now());
			return R.status(honorDetailService.save(honorDetailVO));
		}
	}

	/**
	 * 解析excel文档 集体荣誉供流程调用的解析excel文件中的学号
	 *
	 */
	@ApiLog("解析excel文档 集体荣誉供流程调用的解析excel文件中的学号")
	@GetMapping("/teamHonor/excelAnalyse")
	public R<ProcessTeamHonorStudentExcelVO> excelAnalyse(@RequestParam String excelUrl) {
		// The result object is created before any I/O, so every early return or caught failure
		// still yields a well-formed, possibly empty, response.
		ProcessTeamHonorStudentExcelVO processTeamHonorStudentExcelVO = new ProcessTeamHonorStudentExcelVO();
		List<ProcessTeamHonorStudentTemplate> templates = new ArrayList<>();
		try {
			InputStream fin = null;
			URL url = new URL(excelUrl);
			String protocol = url.getProtocol();
			// Only http and https URLs are opened; any other scheme, such as file, returns the
			// empty result.
			if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
				return R.data(processTeamHonorStudentExcelVO);
			}
			fin = url.openStream();
			try {
				// 学号到学生基础数据的缓存，供解析时校验
				Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent("000000");
				// The listener receives the cached student map and marks each parsed row with a
				// studentStatus, which is filtered on below.
				ProcessExcelListener listener = new ProcessExcelListener(studentMap);

				// One header row is skipped, and only the first sheet (index 0) is read.
				ExcelReader excelReader = EasyExcelFactory.read(fin, ProcessTeamHonorStudentTemplate.class, listener).headRowNumber(1).build();
				ReadSheet readSheet = new ReadSheet(0);
				excelReader.read(readSheet);
				// 获取解析到的学生
				templates.addAll(listener.getDatas());
				// finish releases the reader's resources once the rows have been copied out of the
				// listener.
				excelReader.finish();
				List<ProcessTeamHonorStudentTemplate> templatesReturn = new ArrayList<>();
				templates.stream().forEach(template -> {
					// 剔除校验不合法的数据
					if ("1".equals(template.getStudentStatus())) {
						templatesReturn.add(template);
						//获取党员团员数量
						R<StudentDTO> stu = studentClient.getStudentByNo(template.getStudentNo());
						if (stu.getCode() == ResultCode.SUCCESS.getCode() && stu.getData() != null) {
							// The communist set is checked first, so a code listed in both sets
							// counts only once, as communist.
							if (PoliticsConstants.COMMUNIST_CODES.contains(stu.getData().getPoliticsCode())) {
								processTeamHonorStudentExcelVO.setCommunistCount(processTeamHonorStudentExcelVO.getCommunistCount() + 1);
							} else if (PoliticsConstants.YOUTH_LEAGUE_CODES.contains(stu.getData().getPoliticsCode())) {
								processTeamHonorStudentExcelVO.setYouthLeagueCount(processTeamHonorStudentExcelVO.getYouthLeagueCount() + 1);
							}
						}
					}
				});
				processTeamHonorStudentExcelVO.setTemplates(templatesReturn);
				// stuCount is the number of kept rows, e.g. 10 parsed rows with 2 invalid gives 8.
				processTeamHonorStudentExcelVO.setStuCount(processTeamHonorStudentExcelVO.getTemplates().size());
			} finally {
				if (fin != null) {
					fin.close();
				}
			}
		} catch (Exception e) {
			//解析失败 返回空的excel信息供流程使用
		}
		// If an exception interrupts the loop, templates and stuCount stay unset, but counts
		// already incremented are still returned.
		return R.data(processTeamHonorStudentExcelVO);
	}

	/**
	 * 通过班级ID获取学生信息 集体荣誉
	 *
	 */
	@ApiLog("通过班级ID获取学生信息 集体荣誉")
	@GetMapping("/teamHonor/getStudentsByClassId")
	public R<ProcessTeamHonorStudentExcelVO> getStudentsByClassId(@RequestParam String classId) {
		// classId must parse as a Long, or Long.valueOf throws.
		Assert.notNull(classId);
		ProcessTeamHonorStudentExcelVO processTeamHonorStudentExcelVO = new ProcessTeamHonorStudentExcelVO();
		List<ProcessTeamHonorStudentTemplate> templates = honorDetailService.getStudentsByClassId(Long.valueOf(classId));
		processTeamHonorStudentExcelVO.setTemplates(templates);
		// 获取学生中的党员团员数量
		if (templates != null && templates.size() > 0) {
			// Counting follows the same rule as excelAnalyse, using the politics code already on
			// each template instead of a remote lookup.
			templates.stream().forEach(template -> {
				if (PoliticsConstants.COMMUNIST_CODES.contains(template.getPoliticsCode())) {
					processTeamHonorStudentExcelVO.setCommunistCount(processTeamHonorStudentExcelVO.getCommunistCount() + 1);
				} else if (PoliticsConstants.YOUTH_LEAGUE_CODES.contains(template.getPoliticsCode())) {
					processTeamHonorStudentExcelVO.setYouthLeagueCount(processTeamHonorStudentExcelVO.getYouthLeagueCount() + 1);
				}
			});
		}
		// A null list from the service gives a count of 0.
		processTeamHonorStudentExcelVO.setStuCount(processTeamHonorStudentExcelVO.getTemplates() == null ? 0 : processTeamHonorStudentExcelVO.getTemplates().size());
		return R.data(processTeamHonorStudentExcelVO);
	}

	/**
	 * 获取学生获得过的荣誉 流程回调
	 *
	 */
	@ApiLog("获取学生获得过的荣誉 流程回调")
	@GetMapping("/student/myHonorsForProcess")
	public R<List<ProcessHonorVO>> myHonorsForProcess(@RequestParam String studentNo,@RequestParam(required=false) String isExecludePreSchoolHonor) {
		// The exclusion flag is optional and is passed to the service as received, possibly null.
		Assert.notNull(studentNo);
		return R.data(honorDetailService.processStudentHonors(studentNo,isExecludePreSchoolHonor));
	}

	/**
	 * 按荣誉类型ID获取荣誉等级信息 流程回调
	 *
	 */
	@ApiLog("按荣誉类型ID获取荣誉等级信息 流程回调")
	@GetMapping("/student/getHonorGrades")
	public R<List<HonorTypeGrade>> getHonorGrades(@RequestParam String honorTypeId) {
		Assert.notNull(honorTypeId);
		// honorTypeId must be numeric for Long.valueOf.
		return R.data(honorTypeGradeService.selectHonorTypeGradeByHonorTypeId(Long.valueOf(honorTypeId)));
	}

	/**
	 * 校验当前学生是否能申请通过该荣誉 个人荣誉
	 *
	 */
	@ApiLog("校验当前学生是否能申请通过该荣誉  个人荣誉")
	@GetMapping("/checkHonorApplicable")
	public R checkBonusApplicablePersonnal(@RequestParam String studentNo, @RequestParam String honorTypeId, @RequestParam String evaluateYear) {
		Assert.notNull(studentNo);
		// evaluateYear is not asserted here; the service's response is returned unchanged.
		Assert.notNull(honorTypeId);
		//evaluateYear 参与评审的学年 不能为空
		return honorNotbothAcquiredService.checkHonorApplicable(studentNo, honorTypeId, evaluateYear);
	}

	/**
	 * 通过荣誉ID获取荣誉数据
	 *
	 */
	@ApiLog("通过荣誉ID获取荣誉数据")
	@GetMapping("/selectHonorByIdForProcess")
	public R<HonorType> selectHonorByIdForProcess(@RequestParam String honorTypeId) {
		Assert.notNull(honorTypeId);
		// The id string goes straight to getById without numeric parsing.
		return R.data(honorTypeService.getById(honorTypeId));
	}

	/**
	 * 荣誉称号(各类等级)
	 *
	 */
	@ApiLog("示例荣誉称号(各类等级)-示例学校")
	@GetMapping("/honorType")
	public R honorType() {
		// Builds a tree of maps for a cascading selector, with levels, then A/B/C classes, then
		// winning ranks. Each node carries id, pid, value, label and hasChild.
		List<Map<String, Object>> resultList = new ArrayList<>();
		List<Dict> honorLevel = DictCache.getList("honor_level");
		// Only winning-rank entries with sort 4 or lower become leaf nodes.
		List<DictBiz> winRank = DictBizCache.getList("winning_rank").stream().filter(obj -> obj.getSort() <= 4).collect(Collectors.toList());
		honorLevel.forEach(level -> {
			Map<String, Object> levelMap = new HashMap<>();
			levelMap.put("id", level.getDictKey());
			levelMap.put("pid", "");
			levelMap.put("value", level.getDictKey());
			levelMap.put("label", level.getDictValue());
			// hasChild defaults to false; only levels with key "1" or "2" are switched to true and
			// given children.
			levelMap.put("hasChild", false);
			//字典键为1或2的级别才有"A,B,C"
			if (!level.getDictKey().equals("1") && !level.getDictKey().equals("2")) {
				// do nothing
			} else {
				levelMap.put("hasChild", true);
				List<Map<String, Object>> childLevel = new ArrayList<>();
				String[] typeArr = new String[]{"A类", "B类", "C类"};
				for (int i = 0; i < typeArr.length; i++) {
					Map<String, Object> typeMap = new HashMap<>();
					// The class node id appends 10 + i to the level key, so level "1" yields
					// "110", "111" and "112" for A, B and C.
					typeMap.put("id", level.getDictKey() + (10 + i));
					typeMap.put("pid", levelMap.get("id"));
					typeMap.put("value", level.getDictKey() + (10 + i));
					typeMap.put("label", typeArr[i]);
					typeMap.put("hasChild", true);
					List<Map<String, Object>> typeChild = new ArrayList<>();
					winRank.forEach(rank -> {
						Map<String, Object> rankMap = new HashMap<>();
						// The rank leaf id appends the rank's sort to the class id, e.g. class
						// "110" and sort 3 give "1103", with pid "110".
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
