/*
 * Exposes REST endpoints that manage sign codes and produce a downloadable QR image for one code.
 * Reads, paging, saves and updates go to the sign-code service, and the record service is asked
 * how many sign records point at a code. A code that has records cannot be deleted, and its type,
 * name and position cannot be changed. The QR endpoint builds its content from system parameters
 * and a dictionary entry plus the code id, decorates it with a logo and a background, and streams
 * it as a PNG attachment. Two more endpoints save and list image-path parameters through the
 * sign-code service.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.NucleicSignCode;
import com.drarara.stuwork.daily.service.INucleicSignCodeService;
import com.drarara.stuwork.daily.service.INucleicSignRecordService;
import com.drarara.stuwork.daily.util.QRCodeUtil;
import com.drarara.stuwork.daily.vo.NucleicSignCodeVO;
import com.drarara.stuwork.daily.wrapper.NucleicSignCodeWrapper;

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
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Param;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生核酸签到码管理表 控制器
 *
 */
@RestController
@RequestMapping("/nucleicsigncode")
@PreAuth("permissionAll()")
@Api(value = "学生核酸签到码管理表", tags = "学生核酸签到码管理表接口")
@AllArgsConstructor
public class NucleicSignCodeController extends BladeController {

    private final INucleicSignCodeService nucleicSignCodeService;
    private final INucleicSignRecordService nucleicSignRecordService;

    /**
     * 详情
     */
    @ApiLog("详情 学生核酸签到码管理表")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入nucleicSignCode")
    public R<NucleicSignCodeVO> detail(NucleicSignCode nucleicSignCode) {
        // The query conditions are built from whatever fields were bound from the request
        // parameters, and the single matching entity is converted to a VO.
        NucleicSignCode detail = nucleicSignCodeService.getOne(Condition.getQueryWrapper(nucleicSignCode));
        return R.data(NucleicSignCodeWrapper.build().entityVO(detail));
    }

    /**
     * 分页
     */
    @ApiLog("分页 学生核酸签到码管理表")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入nucleicSignCode")
    public R<IPage<NucleicSignCodeVO>> list(NucleicSignCode nucleicSignCode, Query query) {
        // Page number and size come from Query; the entity fields act as filters, and each page
        // row is converted to a VO by the wrapper.
        IPage<NucleicSignCode> pages = nucleicSignCodeService.page(Condition.getPage(query), Condition.getQueryWrapper(nucleicSignCode));
        return R.data(NucleicSignCodeWrapper.build().pageVO(pages));
    }

    /**
     * 自定义不分页
     */
    @ApiLog("自定义不分页--核酸签到码管理表")
    @GetMapping("/codeList")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "不分页", notes = "传入nucleicSignCode")
    public R<List<NucleicSignCodeVO>> codeList() {
        // Returns the service's full list with no paging, already as VOs.
        return R.data(nucleicSignCodeService.codeList());
    }


    /**
     * 自定义分页
     */
    @ApiLog("自定义分页 学生核酸签到码管理表")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入nucleicSignCode")
    public R<IPage<NucleicSignCodeVO>> page(NucleicSignCodeVO nucleicSignCode, Query query) {
        // The service's custom page query takes the VO as its filter and returns VOs directly, so
        // no wrapper step is needed.
        IPage<NucleicSignCodeVO> pages = nucleicSignCodeService.selectNucleicSignCodePage(Condition.getPage(query), nucleicSignCode);
        return R.data(pages);
    }

    /**
     * 新增
     */
    @ApiLog("新增 学生核酸签到码管理表")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入nucleicSignCode")
    public R save(@Valid @RequestBody NucleicSignCode nucleicSignCode) {
        return R.status(nucleicSignCodeService.save(nucleicSignCode));
    }

    /**
     * 修改
     */
    @ApiLog("修改 学生核酸签到码管理表")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入nucleicSignCode")
    public R update(@Valid @RequestBody NucleicSignCode nucleicSignCode) {
        return R.status(nucleicSignCodeService.updateById(nucleicSignCode));
    }

    /**
     * 新增或修改
     */
    @ApiLog("新增或修改 学生核酸签到码管理表")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入nucleicSignCode")
    public R submit(@Valid @RequestBody NucleicSignCode nucleicSignCode) {
        // Only requests that carry an id are checked; a request without one goes straight to
        // saveOrUpdate as a new code.
        if(nucleicSignCode.getId()!=null){
            Integer count = nucleicSignRecordService.getCountByCodeId(nucleicSignCode.getId());
            // With zero referencing records, every field may change freely.
            if(count>0){
                NucleicSignCode byId = nucleicSignCodeService.getById(nucleicSignCode.getId());
                // If the id matches no stored code, the checks are skipped and saveOrUpdate
                // decides what to do.
                if(byId!=null){
                   boolean updateT = byId.getSignCodeType().equals(nucleicSignCode.getSignCodeType());
                   boolean updateN = byId.getSignCodeName().equals(nucleicSignCode.getSignCodeName());
                   boolean updateP = byId.getSignCodePosition().equals(nucleicSignCode.getSignCodePosition());
                   // Any one differing field rejects the whole request; e.g. same type and
                   // position but a new name makes updateN false and returns the failure.
                   if(!updateT||!updateN||!updateP){
                       return R.fail("该核酸签到码已经被使用，类型，名称和位置不可修改");
                   }
                }
            }
        }
        // MyBatis-Plus saveOrUpdate inserts when the id is null or not found, and updates
        // otherwise.
        return R.status(nucleicSignCodeService.saveOrUpdate(nucleicSignCode));
    }

    /**
     * 删除
     */
    @ApiLog("删除 学生核酸签到码管理表")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Splits a comma-separated string into ids, e.g. "3,7" becomes [3, 7].
        List<Long> idList = Func.toLongList(ids);
        // Every id is checked before anything is deleted, so one code that is in use rejects the
        // whole batch and nothing is removed.
        for (Long aLong : idList) {
            Integer count = nucleicSignRecordService.getCountByCodeId(aLong);
            if(count>0){
                return R.fail("该核酸签到码已经被使用，不可删除");
            }
        }
        return nucleicSignCodeService.deleteByIds(idList);
    }

    /**
     * Mapped for any HTTP method and returns nothing; the image bytes are written straight to the
     * servlet response.
     */
    @RequestMapping("/downLoadNucleicQRImage")
    @PreAuth("permissionAll()")
    public void downLoadTrainEnrolQRImage(HttpServletResponse response, NucleicSignCode signCode) throws Exception {
        // Hutool's Assert throws IllegalArgumentException with this message when no id is given.
        Assert.notNull(signCode.getId(),"签到码id不能为空");
        NucleicSignCode code = nucleicSignCodeService.getById(signCode.getId());
        // A blank stored name falls back to a fixed default download name.
        String fileName = StrUtil.isBlank(code.getSignCodeName())?"核酸签到二维码":code.getSignCodeName();
        // 获取logo图标地址
        String logoUrl = SysCache.getParamByKey("NucleicSignQRLogo");
        String bgImgUrl = SysCache.getParamByKey("NucleicSignQRBack");
        // 接口地址
        String app_url = SysCache.getParamByKey("APP_ADDR");
        Map<String, String> urlMap = DictBizCache.getKeyValueMap("thirdpart_message_url_app");
        // Content is the app address followed by the dictionary value under stuwork_nucleic_sign,
        // then "&signCodeId=" and the id, so scanning carries the code id.
        String content = app_url + urlMap.get("stuwork_nucleic_sign");
        content = content + "&signCodeId=" + signCode.getId();
        /**
         * content：二维码内容
         * width：二维码生成图片的宽
         * height：二维码生成图片的高
         */
        BufferedImage qrImageBuffer = QRCodeUtil.createQRImageBuffer(content, 230, 230);
        // 添加图片
        qrImageBuffer = QRCodeUtil.addQRImageLogo(qrImageBuffer, 0, 0, logoUrl,6);
        // 添加铭牌
        qrImageBuffer = QRCodeUtil.addQRImageBgImage(qrImageBuffer, bgImgUrl, 142, code.getSignCodeName(),410,null,14);

        // Declared outside the try so the finally block can close whichever stream was opened.
        InputStream inputStream = null;
        ServletOutputStream outputStream = null;
        try {
            // This exception is caught below and only printed, so the request ends without image
            // data.
            if (qrImageBuffer == null) {
                throw new Exception("文件不存在");
            }
            // Encodes the image as PNG into memory before anything is written to the response.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ImageOutputStream imageOutput = ImageIO.createImageOutputStream(byteArrayOutputStream);
            ImageIO.write(qrImageBuffer, "png", imageOutput);
            inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            // The byte count of the image output stream serves both as Content-Length and as the
            // bound for the copy loop.
            long length = imageOutput.length();
            response.setContentType("application/x-msdownload");
            response.setContentLength((int) length);
            // Encoding the name as UTF-8 URL form keeps non-ASCII names intact in the header;
            // ".png" is appended after encoding.
            String filename = URLEncoder.encode(fileName, "UTF-8")+".png";
            response.setHeader("Content-Disposition", "attachment;filename=" + filename);
            byte[] bytes = new byte[1024];
            long count = 0;
            outputStream = response.getOutputStream();
            // Copies in 1024-byte chunks until count reaches length; for 2500 bytes that is reads
            // of 1024, 1024 and 452.
            while (count < length) {
                int len = inputStream.read(bytes, 0, 1024);
                count = count + len;
                outputStream.write(bytes, 0, len);
            }
            outputStream.flush();
        } catch (Exception e) {
            // Failures are printed and not rethrown, so the caller gets no error response from
            // this method.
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

    /**
     * Overloads submit with a list of parameters on a separate path; the request body type selects
     * this method.
     */
    @ApiLog("自定义新增或修改签到码相关图片地址参数")
    @PostMapping("/submitLogoPath")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入pathParams")
    public R submit(@Valid @RequestBody List<Param> pathParams) {
        // Every entry must have a non-empty key and value; the first empty one throws before the
        // service is called, so nothing is saved.
        pathParams.forEach(e->{
            Assert.notEmpty(e.getParamKey(),"key值不能为空");
            Assert.notEmpty(e.getParamValue(),"value值不能为空");
        });
        // The service builds the response itself.
        return nucleicSignCodeService.saveOrUpdateLogoPath(pathParams);
    }

    @ApiLog("签到码相关图片地址参数列表")
    @GetMapping("/logoPathList")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "列表", notes = "无参数")
    public R logoPathList() {
        // Lists the stored image-path parameters; the service builds the response.
        return nucleicSignCodeService.logoPathList();
    }
}
