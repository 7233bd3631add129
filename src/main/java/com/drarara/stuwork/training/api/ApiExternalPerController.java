/*
 * Exposes two REST endpoints over external personnel records. One registers a new record only when
 * its ID card number is non-blank and not already stored. The other tells the signed-in user
 * whether their account matches the phone of a record whose person type is "3".
 */
package com.drarara.stuwork.training.api;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.training.entity.ExternalPer;
import com.drarara.stuwork.training.service.IExternalPerService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/externalper")
@Api(value = "", tags = "接口")
public class ApiExternalPerController extends BladeController {

    private final IExternalPerService externalPerService;

    /**
     * 新增 校外人员表
     */
    @PostMapping("/save")
    @ApiLog("新增 ")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入externalPer")
    public R save(@Valid @RequestBody ExternalPer externalPer) {
        // A blank or missing ID card number is rejected before any lookup, because it is the key
        // used to detect duplicate registrations.
        if(StrUtil.isBlank (externalPer.getIdCard ())){
            return R.fail ("身份证号不能为空!");
        }
        // getOne returns null when no stored row has this ID card number, which is the only case
        // that goes on to save.
        ExternalPer one = externalPerService.getOne (Wrappers.<ExternalPer>lambdaQuery ()
                .eq (ExternalPer::getIdCard,externalPer.getIdCard ()));
        if(one !=null){
            return R.fail ("该人员身份证号已注册,不可重复注册");
        }
        // R.status turns the service's boolean save result into a success or failure response.
        return R.status(externalPerService.save(externalPer));
    }

    /**
     * 校验校外专题负责人是否存在
     */
    @GetMapping("/validateSubjectDirector")
    @ApiLog("校验校外专题负责人身份")
    @ApiOperationSupport(order = 4)
    public R validateSubjectDirector() {
        BladeUser user = SecureUtil.getUser();
        if(user ==null){
            // With no signed-in user the method throws rather than answering data(false), so the
            // caller gets an error instead of a plain no.
            throw new ApiException ("该用户不存在!");
        }
        // The user's account is compared with the stored phone field, so a match needs an account
        // equal to the phone of a record of type "3".
        ExternalPer external =
                externalPerService.getOne (Wrappers.<ExternalPer>lambdaQuery ().eq (ExternalPer::getPersonType,"3").eq (ExternalPer::getPhone,user.getAccount ()));
        if(external!=null){
            return R.data (true);
        }
        return R.data (false);
    }

}
