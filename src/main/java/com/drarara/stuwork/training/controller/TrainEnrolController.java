/*
 * Serves the HTTP endpoints for trainee training enrolments, mostly passing requests straight to
 * the enrolment service and wrapping each result in R. The detail endpoint builds a fuller view.
 * It loads one enrolment, adds the train's project name, and adds the linked library record with
 * that record's education and fruit lists. The Excel import first loads every train. It then
 * builds a read listener from the current user, those trains' project names and the enrolment
 * service, and hands the uploaded file to the shared import utility.
 */
package com.drarara.stuwork.training.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.training.entity.ExpertEducation;
import com.drarara.stuwork.training.entity.ExpertFruit;
import com.drarara.stuwork.training.entity.ExpertLibrary;
import com.drarara.stuwork.training.entity.Train;
import com.drarara.stuwork.training.entity.TrainEnrol;
import com.drarara.stuwork.training.excel.listener.TrainEnrolTemplateReadListener;
import com.drarara.stuwork.training.excel.templetment.TrainEnrolTemplate;
import com.drarara.stuwork.training.service.IExpertEducationService;
import com.drarara.stuwork.training.service.IExpertFruitService;
import com.drarara.stuwork.training.service.IExpertLibraryService;
import com.drarara.stuwork.training.service.ITrainEnrolService;
import com.drarara.stuwork.training.service.ITrainService;
import com.drarara.stuwork.training.vo.ExpertLibraryVO;
import com.drarara.stuwork.training.vo.TrainEnrolVO;
import com.drarara.stuwork.training.wrapper.TrainEnrolWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 研修中心-学员培训报名 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/trainenrol")
@Api(value = "研修中心-学员培训报名", tags = "研修中心-学员培训报名接口")
public class TrainEnrolController extends BladeController {

	/**
	 * Backs every enrolment endpoint and is also handed to the import listener. Lombok's all-args
	 * constructor lets Spring inject all five services.
	 */
	private ITrainEnrolService trainEnrolService;

	private IExpertLibraryService expertLibraryService;

	private IExpertEducationService expertEducationService;

	private IExpertFruitService expertFruitService;

	private ITrainService trainService;

	/**
	 * 详情
	 */
	@ApiLog("详情 研修中心-学员培训报名")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入trainEnrol")
	public R<TrainEnrolVO> detail(TrainEnrol trainEnrol) {
		// The query wrapper matches on the non-null fields bound from the request. MyBatis-Plus
		// getOne throws by default when more than one row matches, so callers should send a
		// narrowing field such as the id.
		TrainEnrol detail = trainEnrolService.getOne(Condition.getQueryWrapper(trainEnrol));
		// Stays null when no row matches, so the response carries null data instead of a failure.
		TrainEnrolVO trainEnrolVO = null;
		if (detail != null) {
			trainEnrolVO = TrainEnrolWrapper.build().entityVO(detail);
			if (trainEnrolVO != null) {
				// The train lookup is skipped when trainId is empty. If no train has that id,
				// trainProject is left unset.
				if (Func.isNotEmpty(trainEnrolVO.getTrainId())) {
					Train train = trainService.getById(trainEnrolVO.getTrainId());
					if (train != null) {
						trainEnrolVO.setTrainProject(train.getTrainProject());
					}
				}
				//根据学员id获取学员/专家库
				ExpertLibrary expertLibrary = expertLibraryService.getById(trainEnrolVO.getLibraryId());
				// Set even when null, so the client receives an explicit empty library for a
				// missing or unknown libraryId.
				trainEnrolVO.setExpertLibrary(expertLibrary);
				// Education and fruit lists are loaded only for an existing library record, each
				// filtered by that record's id.
				if (expertLibrary != null) {
					//根据学员id获取学习经历
					List<ExpertEducation> expertEducationList = expertEducationService.list(Wrappers.<ExpertEducation>lambdaQuery().eq(ExpertEducation::getLibraryId, expertLibrary.getId()));
					trainEnrolVO.setExpertEducationList(expertEducationList);
					//根据学员id获取专家取得成果
					List<ExpertFruit> expertFruitList = expertFruitService.list(Wrappers.<ExpertFruit>lambdaQuery().eq(ExpertFruit::getLibraryId, expertLibrary.getId()));
					trainEnrolVO.setExpertFruitList(expertFruitList);
				}
			}
		}
		return R.data(trainEnrolVO);
	}

	/**
	 * 分页 研修中心-学员培训报名
	 */
	@ApiLog("分页 研修中心-学员培训报名")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入trainEnrol")
	public R<IPage<TrainEnrolVO>> list(TrainEnrol trainEnrol, Query query) {
		// Condition.getPage builds the page request from the query's paging values. The wrapper
		// filters by equality on the non-null enrolment fields.
		IPage<TrainEnrol> pages = trainEnrolService.page(Condition.getPage(query), Condition.getQueryWrapper(trainEnrol));
		return R.data(TrainEnrolWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 研修中心-学员培训报名
	 */
	@ApiLog("自定义分页 研修中心-学员培训报名")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入trainEnrol")
	public R<IPage<TrainEnrolVO>> page(TrainEnrolVO trainEnrol, Query query) {
		// Paging goes through the service's own query, which already returns view objects, so no
		// wrapper conversion is applied.
		IPage<TrainEnrolVO> pages = trainEnrolService.selectTrainEnrolPage(Condition.getPage(query), trainEnrol);
		return R.data(pages);
	}

	/**
	 * 新增 研修中心-学员培训报名
	 */
	@ApiLog("新增 研修中心-学员培训报名")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入trainEnrol")
	public R save(@Valid @RequestBody TrainEnrol trainEnrol) {
		// R.status turns the boolean from the insert into a success or failure response.
		return R.status(trainEnrolService.save(trainEnrol));
	}

	/**
	 * 修改 研修中心-学员培训报名
	 */
	@ApiLog("修改 研修中心-学员培训报名")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入trainEnrol")
	public R update(@Valid @RequestBody TrainEnrol trainEnrol) {
		// updateById needs the id in the body to find the row to change.
		return R.status(trainEnrolService.updateById(trainEnrol));
	}

	/**
	 * 新增或修改 研修中心-学员培训报名
	 */
	@ApiLog("新增或修改 研修中心-学员培训报名")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入trainEnrol")
	public R submit(@Valid @RequestBody TrainEnrolVO trainEnrol) {
		// MyBatis-Plus saveOrUpdate inserts when the id is null or matches no row, and updates
		// otherwise.
		return R.status(trainEnrolService.saveOrUpdate(trainEnrol));
	}


	/**
	 * 删除 研修中心-学员培训报名
	 */
	@ApiLog("删除 研修中心-学员培训报名")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string turned into longs. deleteLogic flags the rows as deleted
		// instead of removing them.
		return R.status(trainEnrolService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 获取初始信息 学员/专家库
	 */
	@ApiLog("获取初始信息 学员/专家库")
	@GetMapping("/getTrainEnrolView")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取初始信息", notes = "传入trainEnrol")
	public R<ExpertLibraryVO> getTrainEnrolView(TrainEnrolVO trainEnrol) {
		// Returns the service-built library view for the given enrolment, used to prefill the
		// enrolment form.
		return R.data(trainEnrolService.getTrainEnrolView(trainEnrol));
	}

	/**
	 * 专题学员库导入
	 */
	@ApiLog("专题学员库导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "专题学员库导入", notes = "传入ids")
	public R importExcel(@RequestParam(value = "file") MultipartFile file) {
		// The current user is captured here and passed to the listener, which does the import
		// work.
		BladeUser user = SecureUtil.getUser();
		List<Train> trains = trainService.list();
		// The import is refused before the file is read when no trains exist.
		if (trains == null || trains.size() == 0) {
			return R.fail("无培训专题信息");
		}
		//获取专题信息
		List<String> trainList = trains.stream().map(Train::getTrainProject).collect(Collectors.toList());

		//获取监听器和模板对象
		TrainEnrolTemplateReadListener listener = new TrainEnrolTemplateReadListener(user, trainList, trainEnrolService);
		TrainEnrolTemplate template = new TrainEnrolTemplate();

		// The utility reads the file against the template columns, feeds the rows to the listener
		// and returns its own R result.
		return ExcelImportUtils.importExcel(file, listener, template);
	}
}
