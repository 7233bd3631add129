/*
 * Serves the REST endpoints for scholarship nomination records, from plain CRUD to the review
 * workflow: a counsellor submits, then commits, then the department reports, and a reviewer passes
 * or rejects. Each handler hands its work to IBonusNominateService, and two other services are
 * used only for the quota view. It wraps every result in R. Several handlers read the current user
 * from the security context and pass its id to the service as a string teacher id. getStudents
 * builds a department-to-students tree. queryNominateInfo picks a quota query from the user's role
 * and the bonus type's flags.
 */
package com.drarara.stuwork.bonus.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.entity.BonusNominate;
import com.drarara.stuwork.bonus.enums.ExamineStatusEnum;
import com.drarara.stuwork.bonus.service.IBonusDetailService;
import com.drarara.stuwork.bonus.service.IBonusNominateService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.util.ExamineStatusUtil;
import com.drarara.stuwork.bonus.vo.BonusBatchNominateVO;
import com.drarara.stuwork.bonus.vo.BonusNominateDeptVO;
import com.drarara.stuwork.bonus.vo.BonusNominateStudentVO;
import com.drarara.stuwork.bonus.vo.BonusNominateVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.bonus.vo.ConditionMajorVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 控制器
 *
 */
@RestController
@RequestMapping("/bonusnominate")
@PreAuth("permissionAll()")
@Api(value = "奖学金提名", tags = "奖学金提名接口")
public class BonusNominateController extends BladeController {

	private static final Logger log = LoggerFactory.getLogger(BonusNominateController.class);
	/**
	 * Set once by the constructor. bonusTypeService and bonusDetailService are only used by
	 * queryNominateInfo.
	 */
	private IBonusNominateService bonusNominateService;
	private IBonusTypeService bonusTypeService;
	private IBonusDetailService bonusDetailService;

	public BonusNominateController(final IBonusNominateService bonusNominateService, final IBonusTypeService bonusTypeService, final IBonusDetailService bonusDetailService) {
		this.bonusNominateService = bonusNominateService;
		this.bonusTypeService = bonusTypeService;
		this.bonusDetailService = bonusDetailService;
	}

	/**
	 * 详情
	 */
	@ApiLog("详情 奖学金提名")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入bonusNominateVO")
	public R<BonusNominateVO> detail(BonusNominateVO bonusNominateVO) {
		// Only the id of the bound VO is read, and any other request fields are ignored.
		BonusNominateVO detail = bonusNominateService.queryById(bonusNominateVO.getId());
		return R.data(detail);
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 奖学金提名")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入bonusNominate")
	public R<IPage<BonusNominate>> list(BonusNominate bonusNominate, Query query) {
		// Filters come from the fields bound onto bonusNominate, and paging comes from query.
		IPage<BonusNominate> pages = bonusNominateService.page(Condition.getPage(query), Condition.getQueryWrapper(bonusNominate));
		return R.data(pages);
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 奖学金提名")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入bonusNominate")
	public R<IPage<BonusNominateVO>> page(BonusNominateVO bonusNominate, Query query) {
		// Unlike list, this passes the whole VO to the service's own paged query, which returns VO
		// rows.
		IPage<BonusNominateVO> pages = bonusNominateService.selectBonusNominatePage(Condition.getPage(query), bonusNominate);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 奖学金提名")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入bonusNominate")
	public R save(@Valid @RequestBody BonusNominateVO bonusNominateVO) {
		// R.status turns the service's boolean into a success or failure response.
		return R.status(bonusNominateService.saveVO(bonusNominateVO));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 奖学金提名")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入bonusNominate")
	public R update(@Valid @RequestBody BonusNominateVO bonusNominateVO) {
		return R.status(bonusNominateService.updateVOById(bonusNominateVO));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 奖学金提名")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入bonusNominate")
	public R submit(@Valid @RequestBody BonusNominateVO bonusNominateVO) {
		// Batch, type and department are all required, because together they identify an existing
		// nomination. If any of them is null, a failure status is returned and nothing is written.
		Long batchId = bonusNominateVO.getBatchId();
		if (batchId == null) {
			return R.status(false);
		}
		Long typeId = bonusNominateVO.getBonusTypeId();
		if (typeId == null) {
			return R.status(false);
		}
		String deptId = bonusNominateVO.getDeptId();
		if (deptId == null) {
			return R.status(false);
		}
		// If a record already exists for the same batch, type and department, its id is copied
		// onto the VO, so saveOrUpdateVO updates that row instead of inserting a second one. This
		// also replaces any id the client sent. For example, a second submit for batch 1, type 2,
		// department "10" reuses the first record's id.
		BonusNominate dbData = bonusNominateService.selectByBatchAndTypeId(batchId, typeId, deptId);
		if (dbData != null) {
			if (dbData.getId() != null) {
				bonusNominateVO.setId(dbData.getId());
			}
		}
		// The applicant becomes the logged-in user. With no user in context, the applicant value
		// from the request body is kept.
		BladeUser user = SecureUtil.getUser();
		if (user != null) {
			Long userId = user.getUserId();
			bonusNominateVO.setApplicant(userId);
		}

		// The boolean result of the save is not checked. The response carries the VO's id as text,
		// built by concatenation, so a null id would be sent as "null".
		bonusNominateService.saveOrUpdateVO(bonusNominateVO);
		return R.data(bonusNominateVO.getId() + "");
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 奖学金提名")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated list parsed to Long values before the logical delete.
		return R.status(bonusNominateService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 获取辅导员可以提名的奖学金种类数据
	 * @param bonusBatchNominateVO
	 * @return R
	 */
	@ApiLog("获取辅导员可以提名的奖学金种类数据 奖学金提名")
	@GetMapping({"/pageNominate"})
	@ApiOperationSupport(order = 8)
	@ApiOperation("获取辅导员可以提名的奖学金种类数据")
	public R pageBatchNominate(BonusBatchNominateVO bonusBatchNominateVO) {
		// With no logged-in user, teacherId stays the empty string and is passed to the query as
		// is.
		String teacherId = StringUtils.EMPTY;
		BladeUser user = SecureUtil.getUser();
		if (user != null) {
			log.info("userId is {}", user.getUserId());
			Long userId = user.getUserId();
			if (userId == null) {
				return R.fail("未获取到当前用户的Id");
			}
			teacherId = userId+"";
		}
		// A blank status or the UNCOMMITTED code is passed through unchanged. Any other code is
		// replaced on the bound VO by its description from ExamineStatusUtil, and the query then
		// matches on that description.
		if(StringUtils.isNotBlank(bonusBatchNominateVO.getExamineStatus()) && !Objects.equals(bonusBatchNominateVO.getExamineStatus(), ExamineStatusEnum.UNCOMMITTED.getCode())) {
			//非待提交状态时转换为对应的状态描述再查询
			bonusBatchNominateVO.setExamineStatus(ExamineStatusUtil.INSTANCE.getDesc(bonusBatchNominateVO.getExamineStatus()));
		}
		return R.data(this.bonusNominateService.selectBonusBatchNominatePage(bonusBatchNominateVO, teacherId));
	}

	/**
	 * 提交
	 */
	@ApiLog("奖学金提名辅导员提交 奖学金提名")
	@PostMapping("/commit")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "辅导员提交")
	public R commit(@ApiParam(value = "主键", required = true) @RequestParam @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class) Long id) {
		// Commits a single nomination, identified by its numeric id.
		return R.status(bonusNominateService.commit(id));
	}

	/**
	 * 院系上报
	 */
	@ApiLog("院系上报 奖学金提名")
	@PostMapping("/report")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "院系上报")
	public R report(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Unlike remove, ids here are split on commas into strings, not parsed to Long.
		return R.status(bonusNominateService.report(Func.toStrList(",", ids)));
	}

	/**
	 * 通过
	 */
	@ApiLog("通过 奖学金提名")
	@PostMapping("/pass")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "通过")
	public R pass(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		return R.status(bonusNominateService.pass(Func.toStrList(",", ids)));
	}

	/**
	 * 驳回
	 */
	@ApiLog("驳回 奖学金提名")
	@PostMapping("/reject")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "驳回")
	public R reject(@ApiParam(value = "驳回原因", required = true) @RequestBody BonusNominateVO bonusNominateVO) {
		// The reason and the comma-separated ids both come from the JSON body, so one reason
		// applies to every listed nomination.
		String rejectReason = bonusNominateVO.getRejectReason();
		String ids = bonusNominateVO.getIds();
		return R.status(bonusNominateService.reject(rejectReason, Func.toStrList(",", ids)));
	}

	/**
	 * 获取辅导员带班信息树(含专业、年级、班级)
	 * @return R<List<ConditionMajorVO>>
	 */
	@ApiLog("获取辅导员带班信息树(含专业、年级、班级) 奖学金提名")
	@GetMapping("/getConditionOrgTree")
	@ApiOperationSupport(order = 13)
	@ApiOperation("获取辅导员带班信息树(含专业、年级、班级)奖学金提名查询条件使用")
	public R<List<ConditionMajorVO>> getConditionOrgTree() {
		// Fails when there is no current user or the user has no id. Otherwise the tree is built
		// for that user as teacher.
		BladeUser user = SecureUtil.getUser();
		if (user != null) {
			log.info("userId is {}", user.getUserId());
			Long userId = user.getUserId();
			if (userId == null) {
				return R.fail("未获取到当前用户的Id");
			}
			String teacherId = userId+"";
			List<ConditionMajorVO> data = this.bonusNominateService.getConditionOrgTree(teacherId);
			return R.data(data);
		}
		return R.fail("未获取到当前用户");
	}

	/**
	 * 获取辅导员可以操作的学生列表
	 * @return R<List<BonusNominateDeptVO>>
	 */
	@ApiLog("获取辅导员可以操作的学生列表 奖学金提名")
	@GetMapping("/getStudents")
	@ApiOperationSupport(order = 14)
	@ApiOperation("获取辅导员可以操作的学生列表")
	public R<List<BonusNominateDeptVO>> getStudents(@ApiParam(value = "奖学金类型ID", required = true) @RequestParam String typeId,
													@ApiParam(value = "院系ID", required = true) @RequestParam(value = "detailDeptId", required = false) String detailDeptId,
													@ApiParam(value = "专业ID", required = true) @RequestParam(value = "majorId", required = false) String majorId,
													@ApiParam(value = "年级", required = true) @RequestParam(value = "gradeId", required = false) String gradeId) {
		BladeUser user = SecureUtil.getUser();
		if (user != null) {
			log.info("userId is {}", user.getUserId());
			Long userId = user.getUserId();
			if (userId == null) {
				return R.fail("未获取到当前用户的Id");
			}
			String teacherId = userId+"";

			List<BonusNominateDeptVO> data = new ArrayList<>();
			// Blank optional filters become null before the call, so an empty string is never sent
			// to the service as a department, major or grade.
			List<BonusNominateStudentVO> studentList = this.bonusNominateService.getNominateStudents(teacherId, typeId, (
					StringUtils.isBlank(detailDeptId) ? null : detailDeptId),
					(StringUtils.isBlank(majorId) ? null : majorId),
					(StringUtils.isBlank(gradeId) ? null : gradeId));

			Map<String, List<BonusNominateStudentVO>> groupByDeptId;
			// Each returned student needs a non-null department id, because groupingBy rejects
			// null keys. The resulting map is a HashMap, so departments come out in no set order.
			groupByDeptId = studentList.stream().collect(Collectors.groupingBy(BonusNominateStudentVO::getDeptId));

			// For each department, the full list is scanned for the first student in that
			// department, only to take its deptName. The department's grouped sublist becomes the
			// node's children. For example, A (dept 1), B (dept 2) and C (dept 1) give two nodes:
			// dept 1 with [A, C] and dept 2 with [B]. A match is always found, because every key
			// came from the list itself.
			groupByDeptId.forEach((deptId, subList) -> {
				for (BonusNominateStudentVO tempVO : studentList) {
					if (tempVO.getDeptId().equals(deptId)) {
						BonusNominateDeptVO deptVO = new BonusNominateDeptVO();
						deptVO.setDeptId(deptId);
						deptVO.setDeptName(tempVO.getDeptName());
						deptVO.setChildren(subList);
						data.add(deptVO);
						break;
					}
				}
			});

			return R.data(data);
		}
		return R.fail("未获取到当前用户");
	}

	/**
	 * 按照奖学金类型查看名额分配信息
	 */
	@ApiLog("按照奖学金类型查看名额分配信息 名额分配详情")
	@GetMapping("/queryNominateInfo")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "按照奖学金类型查看名额分配信息", notes = "传入bonusTypeVO")
	public R<List<TreeMap<Object,Object>>> queryNominateInfo(@ApiParam(value = "奖学金类型ID", required = true) @RequestParam Long typeId, @ApiParam(value = "当前学年", required = true) @RequestParam String schoolYear, String grade) {
		// The bonus type is loaded by id, and the response fails if it is not found.
		BonusTypeVO bonusTypeVO = new BonusTypeVO();
		bonusTypeVO.setId(typeId);
		bonusTypeVO = this.bonusTypeService.detail(bonusTypeVO);
		if (bonusTypeVO == null) {
			return R.fail("奖学金信息未查询到！");
		}
		BladeUser user = AuthUtil.getUser();
		List<String> deptIds = null;
		// A dept_manager is limited to the departments returned for that user. For other roles
		// deptIds stays null.
		if (user.getRoleName().equalsIgnoreCase("dept_manager")) {
			deptIds = this.bonusDetailService.getStuworkDeptManager(String.valueOf(user.getUserId()));
		}
		// Only a student_worker, or a dept_manager with at least one department, gets data. Every
		// other case falls through to an empty list.
		if (user.getRoleName().equalsIgnoreCase("student_worker") || (
				user.getRoleName().equalsIgnoreCase("dept_manager") && deptIds != null && deptIds.size() > 0)) {
			List<TreeMap<Object, Object>> data = new ArrayList<>();
			// Quota details exist only when isQuota is 1. Otherwise the list stays empty. isRank
			// equal to 1 selects the per-rank variant. Both calls get null as their last argument.
			if (bonusTypeVO.getIsQuota() == 1) {
				//判断是否按照类别分配名额
				if (bonusTypeVO.getIsRank() == 1) {
					data = this.bonusNominateService.getDetail4DeptByRank(bonusTypeVO, deptIds, schoolYear, grade, null);
				} else {
					data = this.bonusNominateService.getDetail4Dept(bonusTypeVO, deptIds, schoolYear,  grade, null);
				}
			}
			return R.data(data);
		}
		return R.data(new ArrayList());
	}

	/**
	 * 获取提名详情
	 */
	@ApiLog("获取提名详情 奖学金提名")
	@GetMapping("/getNominateDetail")
	@ApiOperationSupport(order = 16)
	@ApiOperation("获取提名详情")
	public R<List<BonusNominateStudentVO>> getNominateDetail(@ApiParam(value = "申请序列号", required = true) @RequestParam String nominateId) {
		// The returned user is discarded, and the lookup below does not depend on it.
		SecureUtil.getUser();
		// The detail list is fetched by nominateId alone. A null id gives a failure message.
		if (nominateId != null) {
			List<BonusNominateStudentVO> studentList = this.bonusNominateService.getNominateDetail(nominateId);
			return R.data(studentList);
		}
		return R.fail("申请序列号参数为空！");
	}
}
