/*
 * Serves the expert library over HTTP. Lookups, paging, create, update and logical delete go
 * through the expert library service, and the detail endpoint also fills in the expert's education
 * and fruit records from their own services. Spreadsheet import passes the uploaded file to a read
 * listener built with the current user and the library service. One more endpoint builds a sign-up
 * QR code from a system parameter and a business dictionary entry, and streams it back as a PNG
 * attachment.
 */
package com.drarara.stuwork.training.controller;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.training.entity.ExpertEducation;
import com.drarara.stuwork.training.entity.ExpertFruit;
import com.drarara.stuwork.training.entity.ExpertLibrary;
import com.drarara.stuwork.training.excel.listener.ExpertLibraryTemplateReadListener;
import com.drarara.stuwork.training.excel.templetment.ExpertLibraryTemplate;
import com.drarara.stuwork.training.service.IExpertEducationService;
import com.drarara.stuwork.training.service.IExpertFruitService;
import com.drarara.stuwork.training.service.IExpertLibraryService;
import com.drarara.stuwork.training.util.QRCodeUtil;
import com.drarara.stuwork.training.vo.ExpertLibraryVO;
import com.drarara.stuwork.training.wrapper.ExpertLibraryWrapper;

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
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 学员/专家库 控制器
 */
@RestController
@RequestMapping("/expertlibrary")
@AllArgsConstructor
@Api(value = "学员/专家库", tags = "学员/专家库接口")
public class ExpertLibraryController extends BladeController {
	/**
	 * All three services are set through the Lombok-generated constructor, and they are the only
	 * state the controller keeps across requests.
	 */
	private IExpertLibraryService expertLibraryService;
    private IExpertEducationService expertEducationService;
    private IExpertFruitService expertFruitService;

	/**
	 * 详情
	 */
	@ApiLog("详情 学员/专家库")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入expertLibrary")
	public R<ExpertLibraryVO> detail(ExpertLibraryVO expertLibrary) {
		// Fetches one row that matches the request-bound object. When nothing matches, detail
		// stays null and the response carries null data rather than an error.
		ExpertLibrary detail = expertLibraryService.getOne(Condition.getQueryWrapper(expertLibrary));
		ExpertLibraryVO expertLibraryVO = null;
		if (detail != null) {
			// The entity is turned into its view object first, because only the view object has
			// fields for the two related lists attached below.
			expertLibraryVO = ExpertLibraryWrapper.build().entityVO(detail);
            if(expertLibraryVO != null) {
                // Both related lists are filtered by the id sent in the request, not by the id of
                // the row that was found.
                List<ExpertEducation> expertEducationList = expertEducationService.list(Wrappers.<ExpertEducation>lambdaQuery().eq(ExpertEducation::getLibraryId, expertLibrary.getId()));
                expertLibraryVO.setExpertEducationList(expertEducationList);
                List<ExpertFruit> expertFruitList = expertFruitService.list(Wrappers.<ExpertFruit>lambdaQuery().eq(ExpertFruit::getLibraryId, expertLibrary.getId()));
                expertLibraryVO.setExpertFruitList(expertFruitList);
            }
		}
		return R.data(expertLibraryVO);
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 学员/专家库")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入expertLibrary")
	public R<IPage<ExpertLibraryVO>> list(ExpertLibrary expertLibrary, Query query) {
		// The page window comes from the query parameters and the conditions come from the bound
		// entity, then the wrapper turns each entity row into a view object.
		IPage<ExpertLibrary> pages = expertLibraryService.page(Condition.getPage(query), Condition.getQueryWrapper(expertLibrary));
		return R.data(ExpertLibraryWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 学员/专家库")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入expertLibrary")
	public R<IPage<ExpertLibraryVO>> page(ExpertLibraryVO expertLibrary, Query query) {
		// The custom paging query in the service already returns view objects, so no wrapper pass
		// follows.
		IPage<ExpertLibraryVO> pages = expertLibraryService.selectExpertLibraryPage(Condition.getPage(query), expertLibrary);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 学员/专家库")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入expertLibrary")
	public R save(@Valid @RequestBody ExpertLibrary expertLibrary) {
		// R.status turns the boolean result of the service call into a success or failure
		// response.
		return R.status(expertLibraryService.save(expertLibrary));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 学员/专家库")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入expertLibrary")
	public R update(@Valid @RequestBody ExpertLibrary expertLibrary) {
		return R.status(expertLibraryService.updateById(expertLibrary));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 学员/专家库")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入expertLibrary")
	public R submit(@Valid @RequestBody ExpertLibraryVO expertLibrary) {
		// MyBatis-Plus saveOrUpdate inserts when the object has no id or no row exists for it, and
		// updates the existing row otherwise.
		return R.status(expertLibraryService.saveOrUpdate(expertLibrary));
	}

	/**
	 * 删除专家库
	 */
	@ApiLog("删除专家库")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, so "3,7" becomes [3, 7], and those rows are marked
		// deleted instead of being physically removed.
		return R.status(expertLibraryService.deleteLogic(Func.toLongList(ids)));
	}


	/**
	 * 获取单个专家信息
	 */
     @ApiLog("获取初始信息 学员/专家库")
    @GetMapping("/getExpertLibraryView")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "获取初始信息", notes = "传入expertLibrary")
    public R<ExpertLibraryVO> getExpertLibraryView(ExpertLibrary expertLibrary) {
        // Unlike detail, the view object here is assembled entirely by the service.
        return R.data(expertLibraryService.getExpertLibraryView(expertLibrary));
    }

	/**
	 * 专家库导入
	 */
	@ApiLog("专家库导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "专家库导入", notes = "传入ids")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// The current user is read once from the request and handed to the listener along with the
		// service; the importer then parses the file against the ExpertLibraryTemplate layout.
		BladeUser user = SecureUtil.getUser();
		ExpertLibraryTemplateReadListener expertLibraryTemplateReadListener =
			new ExpertLibraryTemplateReadListener (user,expertLibraryService);
		return ExcelImportUtils.importExcel(file,expertLibraryTemplateReadListener,new ExpertLibraryTemplate ());
	}

	/**
     * 根据姓名/身份证号等关键字查询专家列表
     */
    @ApiLog("根据关键字查询专家信息列表")
    @GetMapping("/getListByKeyword")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "根据姓名/身份证号等关键字查询专家列表", notes = "关键字")
    public R getListByKeyword(@ApiParam(value = "关键字", required = true) @RequestParam String keyword,String type) {
	    // type has no @RequestParam, so it is optional and may arrive as null; both values are
	    // passed to the service unchanged.
	    List<ExpertLibrary> list = expertLibraryService.getListByKeyword(keyword,type);
	    return R.data(list);
    }

	/**
	 * 下载专家报名二维码图片
	 */
	@RequestMapping("/downLoadExpertLibraryQRImage")
	public void downLoadExpertLibraryQRImage(HttpServletResponse response) throws Exception {
		String fileName = "专家报名二维码";
		// The QR content is the APP_ADDR system parameter with the stuwork_training_expert
		// dictionary value appended as plain strings, with no separator added between them.
		String app_url = SysCache.getParamByKey("APP_ADDR");
		Map<String,String> urlMap = DictBizCache.getKeyValueMap("thirdpart_message_url_app");
		String content = app_url + urlMap.get("stuwork_training_expert");
		// The image is 460 by 460 pixels. A null result goes to the else branch, whose exception
		// is caught below, so the client receives no file body.
		BufferedImage db = QRCodeUtil.createQRImageBuffer(content,460,460);
		InputStream inputStream = null;
		ServletOutputStream outputStream = null;
		try {
			if (db != null) {
				ByteArrayOutputStream byteArrayOutputStream =new ByteArrayOutputStream();
				// The PNG is encoded into memory first so that its byte length is known before the
				// headers are set.
				ImageOutputStream imageOutputStream =ImageIO.createImageOutputStream(byteArrayOutputStream);
				ImageIO.write(db, "png", imageOutputStream);
				 inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
				// size is the encoded length reported by the image stream, and it sets both
				// Content-Length and the stop point of the copy loop.
				long size = imageOutputStream.length();
				response.setContentType("application/x-msdownload");
				response.setContentLength((int) size);
				// The Chinese file name is URL-encoded as UTF-8 so it can sit in the header, and
				// .png is added after encoding.
				String filename = URLEncoder.encode(fileName,"UTF-8")+".png";

				response.setHeader("Content-Disposition", "attachment;filename=" + filename);

				byte[] buffer = new byte[1024];
				 outputStream =response.getOutputStream();
				long len = 0;
				// Copies in 1024-byte chunks until the running total reaches size; for example,
				// 5000 bytes take four full reads and a final read of 904.
				while (len < size) {
					int i;
					i = inputStream.read(buffer, 0, 1024);
					len += i;
					outputStream.write(buffer, 0, i);
				}
				outputStream.flush();
			} else {
				throw new Exception("文件不存在");
			}
		} catch (Exception e) {
			// Every failure, including the missing-image case, is only printed, and the method
			// returns normally.
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so a failure closing one still lets the other
			// be closed.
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
