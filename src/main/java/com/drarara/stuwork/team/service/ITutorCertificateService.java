package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorCertificate;
import com.drarara.stuwork.team.vo.TutorCertificateVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 基础信息-教师证书信息 服务类
 * </p>
 *
 */
public interface ITutorCertificateService extends BasicService<TutorCertificate> {


    // 极简单-查询导师证书信息
    IPage<TutorCertificateVO> queryCertificateList(IPage<TutorCertificateVO> page, @Param("query") TutorCertificateVO orCertificate);

    //极简单-统计导师证书信息
    List<Map> staticCertificateInfo(@Param("query") TutorCertificateVO orCertificate);
}
