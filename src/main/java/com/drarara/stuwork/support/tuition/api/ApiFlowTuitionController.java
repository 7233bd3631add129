/*
 * Receives callbacks from an external approval workflow and stores tuition-reduction applications
 * as TuitionDetail rows, plus one lookup of a batch's level setup. Both callbacks parse the JSON
 * body, require a student number, a process instance id and an approval status, and resolve the
 * student and the current school term through remote clients. They then update the row already
 * keyed by processInstanceId, or insert a new one if there is none. The first callback needs a
 * type id and picks level and opinion from fixed JSON keys. The second copies form values into the
 * record through a field mapping fetched per flow node.
 */
package com.drarara.stuwork.support.tuition.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.IFlowReflectClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.vo.FlowReflectVO;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.entity.TuitionBatchLevel;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.tuition.entity.TuitionDetail;
import com.drarara.stuwork.support.tuition.entity.TuitionType;
import com.drarara.stuwork.support.tuition.service.ITuitionBatchLevelService;
import com.drarara.stuwork.support.tuition.service.ITuitionDetailService;
import com.drarara.stuwork.support.tuition.service.ITuitionLevelService;
import com.drarara.stuwork.support.tuition.service.ITuitionTypeService;
import com.drarara.stuwork.support.tuition.vo.TuitionDetailVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.lang.reflect.Field;
import java.util.List;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Lombok's all-args constructor takes every field below, so Spring injects the services and remote
 * clients through it and they are not reassigned afterwards.
 */
@RestController
@RequestMapping("/v1/event/stuwork/support/flow/tuition")
@Api(value = "学费减免", tags = "学费减免流程回调接口")
@AllArgsConstructor
public class ApiFlowTuitionController {
	private static final Logger log = LoggerFactory.getLogger(ApiFlowTuitionController.class);
	private ITuitionTypeService tuitionTypeService;
	private ITuitionLevelService tuitionLevelService;
	private ISupportBatchService supportBatchService;
	private ITuitionDetailService tuitionDetailService;
	private IStudentClient studentClient;
	private ISchoolCalendarClient schoolCalendarClient;
	private IFlowReflectClient flowReflectClient;
	private ITuitionBatchLevelService batchLevelService;

	/**
	 * approvalStatus comes from the query string and everything else from the raw JSON body.
	 * Because the record is looked up by processInstanceId, repeated callbacks for one process
	 * update a single row instead of inserting another.
	 */
	@PostMapping("/saveOrUpdate")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "学费减免流程回调接口", notes = "")
	public R saveOrUpdate(@RequestBody String params, @RequestParam String approvalStatus) {
		//studentNo, approvalStatus, applyReason, processInstanceId, typeId  [等级，评定金额，审批意见]
		try {
			JSONObject json = JSONObject.parseObject(params);
			String processInstanceId = json.getString("processInstanceId");
			String studentNo = json.getString("studentNo");
			String batchId = json.getString("batchId");
			String typeId = json.getString("xfjmlx");
			String batchApproveStatus = json.getString("batchApproveStatus");
			// hasBlank rejects null, empty or whitespace-only values and returns R.fail directly,
			// without going through the catch below. batchId is not among the checked values.
			if(StrUtil.hasBlank(studentNo, processInstanceId, approvalStatus, typeId)){
				return R.fail("学号,流程相关id,审批状态,学费减免类型不能为空");
			}
			// The remote result is unwrapped with getData; a null student or a student without an
			// id ends the call with a failure naming the student number.
			StudentDTO stu = studentClient.getStudentByNo(studentNo).getData();
			if(stu == null || Func.isEmpty(stu.getId())){
				return R.fail("未获取到学生信息，请检查" + studentNo);
			}
			SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
			if(schoolCalendar == null){
				return R.fail("未获取到当前学年");
			}
			// With the default throw flag, MyBatis-Plus getOne throws when more than one row
			// matches, and the outer catch turns that into the generic failure.
			TuitionDetail query = tuitionDetailService.getOne(Wrappers.<TuitionDetail>lambdaQuery().eq(TuitionDetail::getProcessInstanceId, processInstanceId));
			if(query != null){
				query.setApprovalStatus(approvalStatus);
				query.setApplyReason(json.getString("applyReason"));
				query.setTypeId(Long.valueOf(typeId));
				query.setUpdateUser(SecureUtil.getUserId());
				query.setUpdateTime(DateUtil.now());
				//按 辅导员=》院系负责人=》学生处 顺序，取最后一个非空值
				String batchApproveOpinion = "";
				String fdyshyj = json.getString("fdyshyj");
				String yxfzrshyj = json.getString("yxfzrshyj");
				// This value is read from the JSON key glyshyj and, when not blank, has the last
				// word over the two opinions above.
				String xscshyj = json.getString("glyshyj");
				if(StrUtil.isNotBlank(fdyshyj)){
					batchApproveOpinion = fdyshyj;
				}
				if(StrUtil.isNotBlank(yxfzrshyj)){
					batchApproveOpinion = yxfzrshyj;
				}
				if(StrUtil.isNotBlank(xscshyj)){
					batchApproveOpinion = xscshyj;
				}
				// Level ids follow the same last-non-blank precedence as the opinions. For
				// example, fdyxfjmdj "3", a blank yxfzrxfjmdj and xscxfjmdj "5" give levelId "5".
				String levelId = "";
				String level_fdy = json.getString("fdyxfjmdj");
				String level_yxfzr = json.getString("yxfzrxfjmdj");
				String level_xsc = json.getString("xscxfjmdj");
				if(StrUtil.isNotBlank(level_fdy)){
					levelId = level_fdy;
				}
				if(StrUtil.isNotBlank(level_yxfzr)){
					levelId = level_yxfzr;
				}
				if(StrUtil.isNotBlank(level_xsc)){
					levelId = level_xsc;
				}
				// For status 99 the batch status is forced to "99" and the chosen opinion is
				// recorded, while level and amount keep their stored values.
				if("99".equals(approvalStatus)){
					query.setBatchApproveStatus("99");
					query.setBatchApproveOpinion(batchApproveOpinion);
				}
				// Status 1 with a level stores the level and recomputes the amount from that level
				// and the student id. The batch status and opinion are left unchanged.
				if("1".equals(approvalStatus) && StrUtil.isNotBlank(levelId)){
					query.setLevelId(Long.valueOf(levelId));
					query.setAmount(tuitionDetailService.getAmount(Long.valueOf(levelId), stu.getId()));
				}
				// For status 2, level and amount change only when a level was supplied. The batch
				// status is always taken from the body, so a missing key stores null, and the
				// opinion may be an empty string.
				if("2".equals(approvalStatus)){
					if(StrUtil.isNotBlank(levelId)){
						query.setAmount(tuitionDetailService.getAmount(Long.valueOf(levelId), stu.getId()));
						query.setLevelId(Long.valueOf(levelId));
					}
					query.setBatchApproveStatus(batchApproveStatus);
					query.setBatchApproveOpinion(batchApproveOpinion);
				}
				boolean isSuccess = tuitionDetailService.updateById(query);
				if(!isSuccess){
					throw new ServiceException("更新失败");
				}
				return R.success("操作成功");
			}
			// Insert path: the school year comes from the current calendar, but the term comes
			// from the batch.
			TuitionDetail tuitionDetail = new TuitionDetail();
			SupportBatch supportBatch = supportBatchService.getById(batchId);
			// A non-numeric typeId makes Long.valueOf throw, which ends in the generic failure.
			TuitionType tuitionType = tuitionTypeService.getById(Long.valueOf(typeId));
			if(tuitionType == null || tuitionType.getId() == null){
				throw new ServiceException("学费减免类型不正确！");
			}
			tuitionDetail.setStudentId(stu.getId());
			tuitionDetail.setSchoolYear(schoolCalendar.getSchoolYear());
			tuitionDetail.setSchoolTerm(supportBatch.getSchoolTerm());
			tuitionDetail.setApplyReason(json.getString("applyReason"));
			tuitionDetail.setTypeId(Long.valueOf(typeId));
			// A new record starts with the tuition type's own level id rather than any level sent
			// in the body.
			tuitionDetail.setLevelId(tuitionType.getTuitionLevelId());
			tuitionDetail.setProcessInstanceId(processInstanceId);
			tuitionDetail.setApprovalStatus(approvalStatus);
			tuitionDetail.setBatchApproveStatus(batchApproveStatus);
			tuitionDetail.setBatchId(Long.valueOf(batchId));
			tuitionDetail.setCreateUser(stu.getId());
			tuitionDetail.setCreateTime(DateUtil.now());
			tuitionDetail.setTenantId(stu.getTenantId());
			tuitionDetail.setIsDeleted(0);
			boolean isSuccess = tuitionDetailService.save(tuitionDetail);
			if(!isSuccess){
				throw new ServiceException("保存失败");
			}
		} catch (Exception e){
			// Every exception, including the ServiceExceptions thrown above, is replaced here, so
			// callers only see "系统异常". Only the earlier R.fail returns carry a specific message.
			throw new ServiceException("系统异常");
		}
		return R.success("操作成功");
	}


	/**
	 * Variant without a type id. It also reads the node id sid, the process fields ffid and fid,
	 * and taskId. On update it fills properties through a configurable mapping instead of fixed
	 * JSON keys.
	 */
	@ApiLog("无学费减免类型的流程回调接口, 2024-08迭代, V2版")
	@PostMapping("/saveOrUpdateNoType")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "学费减免流程回调接口-无学费减免类型", notes = "")
	public R saveOrUpdateNoType(@RequestBody String params, @RequestParam String approvalStatus) {
		try {
			JSONObject json = JSONObject.parseObject(params);
			String processInstanceId = json.getString("processInstanceId");
			String sid = json.getString("sid");
			String ffid = json.getString("ffid");
			String fid = json.getString("fid");
			String taskid = json.getString("taskId");
			String studentNo = json.getString("studentNo");
			String batchId = json.getString("batchId");
			String batchApproveStatus = json.getString("batchApproveStatus");
			if(StrUtil.hasBlank(studentNo, processInstanceId, approvalStatus)){
				return R.fail("学号,流程相关id,审批状态不能为空");
			}
			StudentDTO stu = studentClient.getStudentByNo(studentNo).getData();
			if(stu == null || Func.isEmpty(stu.getId())){
				return R.fail("未获取到学生信息，请检查" + studentNo);
			}
			SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
			if(schoolCalendar == null){
				return R.fail("未获取到当前学年");
			}
			TuitionDetail query = tuitionDetailService.getOne(Wrappers.<TuitionDetail>lambdaQuery().eq(TuitionDetail::getProcessInstanceId, processInstanceId));
			if(query != null){
				// The record is copied into the VO because the VO has string properties such as
				// levelIdStr and amountStr that the mapping can fill with raw form text.
				TuitionDetailVO tuitionDetailVO = BeanUtil.copyProperties(query, TuitionDetailVO.class);
				// 根据流程字段映射关系进行字段获取, 更新流程表单数据
				String yyid = tuitionDetailService.getYyid();
				FlowReflectVO reflectVO = new FlowReflectVO();
				reflectVO.setFlowYyid(yyid);
				reflectVO.setNodeId(sid);
				// Each mapping entry, selected by the service's yyid and the node id sid, pairs a
				// JSON key (model) with a VO property name (stuworkKey).
				List<FlowReflectVO> data = flowReflectClient.getModel(reflectVO).getData();
				for(FlowReflectVO vo: data){
					String model = vo.getModel();
					String stuworkKey = vo.getStuworkKey();
					try{
						// 循环用反射初始化对象
						Field field = tuitionDetailService.getFieldValue(tuitionDetailVO, stuworkKey);
						if(field != null){
							field.setAccessible(true);
							// The JSON value is always set as a String. If the property has
							// another type, set throws, the inner catch logs it, and the loop goes
							// on with the next entry.
							field.set(tuitionDetailVO, json.getString(model));
							field.setAccessible(false);
						}
					}catch (Exception e){
						log.info("获取流程字段映射关系出错");
						e.printStackTrace();
					}
				}
				// 补充更新相关字段
				query = BeanUtil.copyProperties(tuitionDetailVO, TuitionDetail.class);
				// The string level and amount are converted here because the entity keeps them as
				// Long and Double. A non-numeric amount throws and ends in the generic failure.
				String levelIdStr = tuitionDetailVO.getLevelIdStr(); //等级(对应更新levelId)
				if(StrUtil.isNotBlank(levelIdStr)){
					query.setLevelId(Long.valueOf(levelIdStr));
				}
				String amountStr = tuitionDetailVO.getAmountStr(); //评定金额
				if(StrUtil.isNotBlank(amountStr)){
					query.setAmount(Double.valueOf(amountStr));
				}
				// These assignments run after the mapping, so they override any mapped values for
				// the same properties.
				query.setApprovalStatus(approvalStatus);//审批状态
				query.setBatchApproveStatus(batchApproveStatus);
				query.setApplyReason(json.getString("applyReason"));
				query.setUpdateUser(SecureUtil.getUserId());
				query.setUpdateTime(DateUtil.now());
				// Status 99 clears the level even if the mapping just set one. For example,
				// levelIdStr "3" with status 99 stores a null levelId.
				if("99".equals(approvalStatus)){
					query.setBatchApproveStatus("99");
					query.setLevelId(null);
				}
				// Status 1 clears the batch approval opinion.
				if("1".equals(approvalStatus)){
					query.setBatchApproveOpinion(null);
				}
				if("2".equals(approvalStatus)){
					query.setBatchApproveStatus(batchApproveStatus);
				}
				boolean isSuccess = tuitionDetailService.updateById(query);
				if(!isSuccess){
					throw new ServiceException("更新失败");
				}
				return R.success("操作成功");
			}
			TuitionDetail tuitionDetail = new TuitionDetail();
			// If supportBatch is null, reading its term below throws, and the caller gets the
			// generic failure.
			SupportBatch supportBatch = supportBatchService.getById(batchId);
			// 查询学生在该批次中是否已有申请
			int applyCount = tuitionDetailService.count(Wrappers.<TuitionDetail>lambdaQuery()
				.eq(TuitionDetail::getBatchId, batchId) //同一批次
				.eq(TuitionDetail::getStudentId, stu.getId()) //同一学生
				.ne(TuitionDetail::getApprovalStatus, "0") //排除审批状态为0的记录
				.ne(TuitionDetail::getProcessInstanceId, processInstanceId) //排除当前流程
			);
			// An existing row for the same batch and student under another process blocks the
			// insert unless its status is "0". For example, one such row with status "1" gives a
			// count of 1 and rejects the application.
			if(applyCount > 0){
				throw new ServiceException("已有申请记录, 不可重复申请");
			}
			tuitionDetail.setStudentId(stu.getId());
			tuitionDetail.setBatchId(Long.valueOf(batchId));
			tuitionDetail.setSchoolYear(schoolCalendar.getSchoolYear());
			tuitionDetail.setSchoolTerm(supportBatch.getSchoolTerm());
			tuitionDetail.setApplyReason(json.getString("applyReason"));
			tuitionDetail.setProcessInstanceId(processInstanceId);
			// taskId, ffid and fid are stored as received. On this path no type or level is set
			// when the row is first saved.
			tuitionDetail.setTaskId(taskid);
			tuitionDetail.setFfid(ffid);
			tuitionDetail.setFid(fid);
			tuitionDetail.setApprovalStatus(approvalStatus);
			tuitionDetail.setBatchApproveStatus(batchApproveStatus);
			tuitionDetail.setCreateUser(stu.getId());
			tuitionDetail.setCreateTime(DateUtil.now());
			tuitionDetail.setTenantId(stu.getTenantId());
			tuitionDetail.setIsDeleted(0);
			boolean isSuccess = tuitionDetailService.save(tuitionDetail);
			if(!isSuccess){
				throw new ServiceException("保存失败");
			}
		} catch (Exception e){
			throw new ServiceException("系统异常");
		}
		return R.success("操作成功");
	}

	/**
	 * Returns the batch as a VO together with all its level rows, or R.data(null) when the batch
	 * does not exist. An empty level list is still attached.
	 */
	@ApiLog("获取批次等级")
	@GetMapping("/getLevelListByBatchId")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "", notes = "")
	public R getLevelListByBatchId(@RequestParam("batchId") Long batchId){
		SupportBatch supportBatch = supportBatchService.getById(batchId);
		if(Func.isNotEmpty(supportBatch)){
			SupportBatchVO vo = BeanUtil.copyProperties(supportBatch, SupportBatchVO.class);
			List<TuitionBatchLevel> tuitionBatchLevelList = batchLevelService.list(Wrappers.<TuitionBatchLevel>lambdaQuery()
				.eq(TuitionBatchLevel::getBatchId, batchId));
			if(CollectionUtil.isNotEmpty(tuitionBatchLevelList)){
				// The batch-wide levelAmountType is taken from the first level row only.
				vo.setLevelAmountType(tuitionBatchLevelList.get(0).getLevelAmountType());
			}
			vo.setTuitionBatchLevelList(tuitionBatchLevelList);
			return R.data(vo);
		}
		return R.data(null);
	}



}
