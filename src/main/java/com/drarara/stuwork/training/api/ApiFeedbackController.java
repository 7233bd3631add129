/*
 * Mobile endpoints for training-class feedback and off-campus enrolment, built on the injected
 * training, feedback, feedback-detail, enrolment and expert services. A client first calls
 * getFeedbackItem to get evaluation items grouped by dictionary code, plus the project name and
 * expert name. It then posts to save, which finds the enrolment by name, phone and train, rejects
 * a second rating of the same teacher on the same day, and writes the feedback header before its
 * detail rows. The other endpoints look up trainings or pass enrolment and expert-library data
 * straight to their services.
 */
package com.drarara.stuwork.training.api;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.training.entity.ExpertLibrary;
import com.drarara.stuwork.training.entity.Feedback;
import com.drarara.stuwork.training.entity.Train;
import com.drarara.stuwork.training.entity.TrainEnrol;
import com.drarara.stuwork.training.service.IExpertLibraryService;
import com.drarara.stuwork.training.service.IFeedbackDetailService;
import com.drarara.stuwork.training.service.IFeedbackService;
import com.drarara.stuwork.training.service.ITrainEnrolService;
import com.drarara.stuwork.training.service.ITrainService;
import com.drarara.stuwork.training.vo.ExpertLibraryVO;
import com.drarara.stuwork.training.vo.FeedbackVO;
import com.drarara.stuwork.training.vo.TrainEnrolVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.entity.DictBiz;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 培训班反馈 控制器
 *
 */
@RestController
@RequestMapping("/v1/api/stuwork/training/feedback")
@AllArgsConstructor
@Api(value = "培训班反馈移动端端接口", tags = "培训班反馈移动端端接口Api")
@Slf4j
public class ApiFeedbackController {

	/**
	 * Set through the Lombok constructor; the controller keeps no other state.
	 */
	private ITrainService trainService;
	private IFeedbackService feedbackService;
	private IFeedbackDetailService feedbackDetailService;
	private ITrainEnrolService trainEnrolService;
	private IExpertLibraryService expertLibraryService;

	/**
	 * 评教项
	 */
	@ApiLog("获取评价项目")
	@GetMapping("/getFeedbackItem")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取评价项目", notes = "")
	public R getFeedbackItem(String trainId,String teacherId) {
		// hasBlank is true for null as well as empty or whitespace-only text, so a missing query
		// parameter fails here.
		if(StrUtil.hasBlank(trainId)){
			return R.fail("培训id不能为空");
		}
		if(StrUtil.hasBlank(teacherId)){
			return R.fail("培训专家id不能为空");
		}
		// Keyed by dictionary code, so the client can render each group of items separately.
		Map<String,List<DictBiz>> feedbackItem = new HashMap<>();
		FeedbackVO feedbackVO = new FeedbackVO();

		List<DictBiz> entirety_evaluationList = DictBizCache.getList("entirety_evaluation");
		// Ascending by the dictionary sort value, so an item with sort 2 comes before one with
		// sort 5.
		entirety_evaluationList.sort(Comparator.comparingInt(DictBiz::getSort));
		feedbackItem.put("entirety_evaluation",entirety_evaluationList);

		List<DictBiz> content_evaluationList = DictBizCache.getList("content_evaluation");
		content_evaluationList.sort(Comparator.comparingInt(DictBiz::getSort));
		feedbackItem.put("content_evaluation",content_evaluationList);

		List<DictBiz> opinion_consultList = DictBizCache.getList("opinion_consult");
		opinion_consultList.sort(Comparator.comparingInt(DictBiz::getSort));
		feedbackItem.put("opinion_consult",opinion_consultList);

		feedbackVO.setFeedbackItem(feedbackItem);
		// The training is checked before the expert, so when both ids are unknown the training
		// error is returned.
		Train train = trainService.getById(trainId);
		if(train!=null){
			feedbackVO.setTrainProject(train.getTrainProject());
			//查看专家信息
			ExpertLibrary expertLibrary = expertLibraryService.getById(teacherId);
			if(expertLibrary!=null){
				feedbackVO.setTeacherName(expertLibrary.getName());
			}else{
				return R.fail("未查询到专家信息");
			}
		}else {
			return R.fail("未查询到培训信息");
		}
		return R.data(feedbackVO);
	}

	/**
	 * 保存评价
	 */
	@ApiLog("保存评价")
	@PostMapping("/save")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "保存评价", notes = "传入feedback")
	public R save(@Valid @RequestBody FeedbackVO feedback) {
		//检验是否提交评价项
		if(feedback.getFeedbackDetailList()==null || feedback.getFeedbackDetailList().isEmpty()){
			return R.fail("未提交评价项");
		}

		//查询是否预报名
		TrainEnrolVO query = new TrainEnrolVO();
		// Enrolment is matched on student name, phone and train id from the request; if several
		// rows match, the first one is used.
		query.setName(feedback.getStudentName());
		query.setPhoneNumber(feedback.getPhone());
		query.setTrainId(feedback.getTrainId());
		List<TrainEnrolVO> trainEnrolList = trainEnrolService.getTrainEnrolList(query);
		if(trainEnrolList==null || trainEnrolList.isEmpty()){
			return R.fail("你未报名本次培训,不能评价");
		}
		TrainEnrolVO trainEnrol = trainEnrolList.get(0);

		//校验是否评价过
		feedback.setEvaluationDay(DateUtil.parse(DateUtil.format(new Date(),"yyyy-MM-dd"),"yyyy-MM-dd"));
		// Permits one feedback per train, enrolee (libraryId), teacher and day; a count above zero
		// rejects the request.
		int count = feedbackService.count(Wrappers.<Feedback>lambdaQuery().eq(Feedback::getTrainId, trainEnrol.getTrainId()).eq(Feedback::getLibraryId, trainEnrol.getLibraryId()).eq(Feedback::getTeacherId,feedback.getTeacherId()).eq(Feedback::getEvaluationDay,feedback.getEvaluationDay()));
		if(count>0){
			return R.fail("本次课程你已经评价过了");
		}

		//赋值并提交评价
		feedback.setTrainId(trainEnrol.getTrainId());
		feedback.setLibraryId(trainEnrol.getLibraryId());
		feedback.setCreateUser(trainEnrol.getLibraryId());
		feedback.setCreateTime(DateUtil.now());
		// Every header and detail row gets this fixed tenant id and a not-deleted flag of 0.
		feedback.setTenantId("000000");
		feedback.setIsDeleted(0);
		// The header must be saved first, because MyBatis-Plus fills the generated id into the
		// entity and each detail row needs it as feedbackId.
		boolean save = feedbackService.save(feedback);
		if(save){
			feedback.getFeedbackDetailList().forEach(feedbackDetail->{
				feedbackDetail.setFeedbackId(feedback.getId());
				feedbackDetail.setCreateUser(trainEnrol.getLibraryId());
				feedbackDetail.setCreateTime(DateUtil.now());
				feedbackDetail.setTenantId("000000");
				feedbackDetail.setIsDeleted(0);
			});
			// The response status comes from the batch insert of the detail rows.
			return R.status(feedbackDetailService.saveBatch(feedback.getFeedbackDetailList()));
		}else{
			return R.status(false);
		}

	}

	/**
	 * 初始化数据
	 */
	@ApiLog("获取初始信息(校外报名) 专家库")
	@GetMapping("/getExpertLibraryView")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取初始信息", notes = "传入expertLibrary")
	public R getExpertLibraryView(ExpertLibrary expertLibrary) {
		// Passes the bound query parameters straight to the service; the view is built there.
		return R.data(expertLibraryService.getExpertLibraryView(expertLibrary));
	}

	/**
	 * 提交报名信息
	 */
	@ApiLog("提交报名信息 专家库")
	@PostMapping("/saveExpertLibrary")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "提交报名信息", notes = "传入expertLibrary")
	public R saveExpertLibrary(@Valid @RequestBody ExpertLibraryVO expertLibrary) {
		//提交报名
		return R.data(expertLibraryService.saveOrUpdate(expertLibrary));
	}

	/**
	 * 培训班信息
	 */
	@ApiLog("获取培训班信息(校外报名) 专题学员库")
	@GetMapping("/getTrain")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "获取培训班信息", notes = "")
	public R getTrain() {
		//查询当前处于报名日期内的培训
		List<Train> trainList = trainService.list(Wrappers.<Train>lambdaQuery().le(Train::getStartTime,new Date()).ge(Train::getEndTime,new Date()));
		if(trainList==null || trainList.isEmpty()){
			return R.data(null);
		}else{
			// Only the first training in the list is returned, even when several are open.
			Train train = trainList.get(0);
			if(train!=null){
				if(StringUtils.isNotBlank(train.getObjectOriented())){
					// Replaces the stored code with its dictionary label; a code missing from the
					// map becomes null.
					Map<String, String> object_orientedMap = DictBizCache.getKeyValueMap("object_oriented");
					train.setObjectOriented(object_orientedMap.get(train.getObjectOriented()));
				}
			}
			return R.data(train);
		}
	}

	/**
	 * 初始化数据
	 */
	@ApiLog("获取初始信息(校外报名) 专题学员库")
	@GetMapping("/getTrainEnrolView")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "获取初始信息", notes = "传入trainEnrol")
	public R getTrainEnrolView(TrainEnrolVO trainEnrol) {
		return R.data(trainEnrolService.getTrainEnrolView(trainEnrol));
	}

	/**
	 * 提交报名信息
	 */
	@ApiLog("提交报名信息(校外报名) 专题学员库")
	@PostMapping("/saveTrainEnrol")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "提交报名信息", notes = "传入trainEnrol")
	public R saveTrainEnrol(@Valid @RequestBody TrainEnrolVO trainEnrol) {
		//提交报名
		return R.data(trainEnrolService.saveOrUpdate(trainEnrol));
	}

	@ApiLog("获取培训班信息(校外报名) 专题学员库")
	@GetMapping("/getTrainById")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取培训班信息", notes = "传入trainEnrol")
	public R getTrainById(TrainEnrol trainEnrol) {
		// trainId is bound from the request's query parameters.
		Train train = trainService.getById(trainEnrol.getTrainId());
		if(train!=null){
			// Unlike getTrain, the label lookup here runs even when objectOriented is blank.
			Map<String, String> object_orientedMap = DictBizCache.getKeyValueMap("object_oriented");
			train.setObjectOriented(object_orientedMap.get(train.getObjectOriented()));
			// The window check runs only when both times are set; otherwise the training is
			// returned without a date check.
			if(train.getStartTime()!=null && train.getEndTime()!=null){
				// For example, a training starting tomorrow fails here with "not started", and one
				// that ended yesterday fails in the next branch.
				if(new Date().getTime()<train.getStartTime().getTime()){
					return R.fail("该培训班报名还未开始");
				}else if(new Date().getTime()>train.getEndTime().getTime()){
					return R.fail("该培训班报名已结束");
				}else{
					return R.data(train);
				}
			}else{
				return R.data(train);
			}
		}else{
			return R.fail("获取培训班信息失败");
		}
	}

}
