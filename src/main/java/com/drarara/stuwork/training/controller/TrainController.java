/*
 * Serves HTTP endpoints under /train for training class records: lookup, two paging forms,
 * save/update/submit, a logical delete, and two QR-code PNG downloads. Most endpoints bind request
 * fields into Train or TrainVO objects, pass them to ITrainService and wrap the result in R.
 * Entity results are turned into view objects by TrainWrapper. Delete first asks
 * ITrainEnrolService whether any enrolment points at the given ids. The QR endpoints build a URL
 * from the APP_ADDR parameter plus a path from the "thirdpart_message_url_app" dictionary, append
 * ids when the records exist, render it and stream it as an attachment.
 */
package com.drarara.stuwork.training.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.training.entity.ExpertLibrary;
import com.drarara.stuwork.training.entity.Train;
import com.drarara.stuwork.training.entity.TrainEnrol;
import com.drarara.stuwork.training.service.IExpertLibraryService;
import com.drarara.stuwork.training.service.ITrainEnrolService;
import com.drarara.stuwork.training.service.ITrainService;
import com.drarara.stuwork.training.util.QRCodeUtil;
import com.drarara.stuwork.training.vo.TrainVO;
import com.drarara.stuwork.training.wrapper.TrainWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/train")
@Api(value = "研修中心-学员培训管理", tags = "研修中心-学员培训管理接口")
public class TrainController extends BladeController {

	private ITrainService trainService;
	private IExpertLibraryService expertLibraryService;
	private ITrainEnrolService trainEnrolService;

	/**
	 * 详情
	 */
	@ApiLog("详情 研修中心-学员培训管理")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入train")
	public R<TrainVO> detail(Train train) {
		// The query is built from the request-bound fields of train; MyBatis-Plus getOne throws by
		// default when more than one row matches.
		Train detail = trainService.getOne(Condition.getQueryWrapper(train));
		return R.data(TrainWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 研修中心-学员培训管理
	 */
	@ApiLog("分页 研修中心-学员培训管理")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入train")
	public R<IPage<TrainVO>> list(Train train, Query query) {
		// Condition.getPage turns the Query paging parameters into a page object; the entity page
		// is converted to TrainVO afterwards.
		IPage<Train> pages = trainService.page(Condition.getPage(query), Condition.getQueryWrapper(train));
		return R.data(TrainWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 研修中心-学员培训管理
	 */
	@ApiLog("自定义分页 研修中心-学员培训管理")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入train")
	public R<IPage<TrainVO>> page(TrainVO train, Query query) {
		// The custom service query already yields TrainVO rows, so no wrapper conversion is
		// applied here.
		IPage<TrainVO> pages = trainService.selectTrainPage(Condition.getPage(query), train);
		return R.data(pages);
	}

	/**
	 * 新增 研修中心-学员培训管理
	 */
	@ApiLog("新增 研修中心-学员培训管理")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入train")
	public R save(@Valid @RequestBody Train train) {
		// R.status maps the boolean result of the insert to a success or failure response.
		return R.status(trainService.save(train));
	}

	/**
	 * 修改 研修中心-学员培训管理
	 */
	@ApiLog("修改 研修中心-学员培训管理")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入train")
	public R update(@Valid @RequestBody Train train) {
		// updateById needs the id field of the body to be set to find the row.
		return R.status(trainService.updateById(train));
	}

	/**
	 * 新增或修改 研修中心-学员培训管理
	 */
	@ApiLog("新增或修改 研修中心-学员培训管理")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入train")
	public R submit(@Valid @RequestBody Train train) {
		// MyBatis-Plus saveOrUpdate inserts when the id is null or no row has it, and otherwise
		// updates.
		return R.status(trainService.saveOrUpdate(train));
	}

	/**
	 * 删除 研修中心-学员培训管理
	 */
	@ApiLog("删除 研修中心-学员培训管理")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, e.g. "3,7" becomes [3, 7].
		List<Long> idList = Func.toLongList(ids);
		int count = trainEnrolService.count(Wrappers.<TrainEnrol>lambdaQuery().in(TrainEnrol::getTrainId, idList));
		// A single enrolment on any listed training blocks the whole batch, so nothing is deleted.
		if(count>0){
			return R.fail("已有学员信息填报该培训班，不可删除");
		}
		// deleteLogic marks the rows as deleted instead of removing them.
		return R.status(trainService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * No HTTP method is given, so any method is accepted; teacherId and trainId bind from request
	 * parameters of the same name.
	 */
	@RequestMapping("/downLoadFeedbackQRImage")
	public void downLoadFeedbackQRImage(HttpServletResponse response,String teacherId,String trainId) throws Exception {
		// Stays empty when either record is missing, so the download is then named just ".png".
		String fileName = "";
		String app_url = SysCache.getParamByKey("APP_ADDR");
		Map<String, String> urlMap = DictBizCache.getKeyValueMap("thirdpart_message_url_app");
		String content = app_url + urlMap.get("stuwork_training_evaluate");
		Train train = trainService.getById(trainId);
		ExpertLibrary expertLibrary = expertLibraryService.getById(teacherId);
		// Both records must exist for the ids to be added; otherwise the QR code encodes only the
		// base URL and path.
		if (train != null&&expertLibrary != null) {
			fileName = train.getTrainProject() + "_"  + expertLibrary.getName()+ "老师评价二维码";
			content += "&teacherId=" + expertLibrary.getId() +"&trainId=" + trainId;
		}
		// Renders the code as a 460 by 460 pixel image.
		BufferedImage qrImageBuffer =  QRCodeUtil.createQRImageBuffer(content, 460, 460);
		InputStream inputStream = null;
		ServletOutputStream outputStream = null;
		try {
			// A null image goes to the else branch, whose exception is caught and only printed, so
			// no headers or body are written.
			if (qrImageBuffer != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The PNG is encoded into memory first so its byte length is known before the
				// headers are set.
				ImageOutputStream imageOut = ImageIO.createImageOutputStream(out);
				ImageIO.write(qrImageBuffer, "png", imageOut);

				inputStream = new ByteArrayInputStream(out.toByteArray());
				// The image stream length is the number of PNG bytes written, and it is used as
				// Content-Length.
				long len = imageOut.length();

				response.setContentType("application/x-msdownload");
				response.setContentLength((int) len);
				// URLEncoder encodes the name in UTF-8, turning non-ASCII characters into %XX
				// sequences and spaces into '+'.
				String filename = URLEncoder.encode(fileName, "UTF-8") + ".png";
				response.setHeader(
					"Content-Disposition",
					"attachment;filename=" + filename);
				// 输出
				byte[] bytes = new byte[1024];
				outputStream = response.getOutputStream();
				long readCount = 0L;
				// Copies the bytes in chunks of up to 1024 until len bytes are written; a
				// 3000-byte image goes out as 1024, 1024 and 952.
				while (readCount < len) {
					int readLen = inputStream.read(bytes, 0, 1024);
					readCount += readLen;
					outputStream.write(bytes, 0, readLen);
				}
				outputStream.flush();
			} else {
				throw new Exception("文件不存在");
			}
		} catch (Exception e) {
			// Failures are printed and not rethrown, so the client may get an empty or partial
			// response.
			e.printStackTrace();
		} finally {
			// Both streams are closed in finally whether or not the copy succeeded; each close
			// failure is only printed.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Follows the same steps as the feedback download, but for a training enrolment link that
	 * needs only the training record.
	 */
	@RequestMapping("/downLoadTrainEnrolQRImage")
	public void downLoadTrainEnrolQRImage(HttpServletResponse response,String trainId) throws Exception {
		String fileName = "";
		String app_url = SysCache.getParamByKey("APP_ADDR");
		Map<String, String> urlMap = DictBizCache.getKeyValueMap("thirdpart_message_url_app");
		String content = app_url + urlMap.get("stuwork_training_train_enrol");
		Train train = trainService.getById(trainId);
		if (train != null) {
			// The name holds the project and the start and end dates formatted as yyyy-MM-dd, e.g.
			// 2024-03-01-2024-03-15 inside the parentheses.
			fileName = train.getTrainProject() +"培训班报名二维码"+"(报名期限"+ DateUtil.format(train.getStartTime(), "yyyy-MM-dd") + "-" + DateUtil.format(train.getEndTime(), "yyyy-MM-dd") + ")";
			// The enrolment page receives the training id as the id parameter, unlike the feedback
			// link, which uses trainId.
			content += "&id=" + trainId;
		}
		BufferedImage qrImageBuffer =  QRCodeUtil.createQRImageBuffer(content, 460, 460);
		InputStream inputStream = null;
		ServletOutputStream outputStream = null;
		try {
			// As in the feedback download, a null image is reported only through the printed
			// exception.
			if (qrImageBuffer != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageOutputStream imageOut = ImageIO.createImageOutputStream(out);
				ImageIO.write(qrImageBuffer, "png", imageOut);

				inputStream = new ByteArrayInputStream(out.toByteArray());
				long len = imageOut.length();

				response.setContentType("application/x-msdownload");
				response.setContentLength((int) len);
				String filename = URLEncoder.encode(fileName, "UTF-8") + ".png";
				response.setHeader(
					"Content-Disposition",
					"attachment;filename=" + filename);
				// 输出
				byte[] bytes = new byte[1024];
				outputStream = response.getOutputStream();
				long readCount = 0L;
				// Same chunked copy as the feedback download, bounded by the PNG length taken from
				// the image stream.
				while (readCount < len) {
					int readLen = inputStream.read(bytes, 0, 1024);
					readCount += readLen;
					outputStream.write(bytes, 0, readLen);
				}
				outputStream.flush();
			} else {
				throw new Exception("文件不存在");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
