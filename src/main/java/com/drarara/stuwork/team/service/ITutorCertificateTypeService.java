package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.team.entity.TutorCertificateType;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 基础信息-证书类型 服务类
 * </p>
 *
 */
public interface ITutorCertificateTypeService extends IService<TutorCertificateType> {

    /**
     * 下拉框
     *
     * @param tuTorCertificateType
     * @return
     */
    List<Map<String, Object>> list(TutorCertificateType tuTorCertificateType);

}
