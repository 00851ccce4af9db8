/*
 * Gives callers a blocking gRPC stub for one unary method, Merge, which sends a MergeRequest and
 * waits for a MergeResponse. The method descriptor and the service descriptor are built lazily on
 * first use and cached in volatile static fields. The service descriptor reuses getMergeMethod, so
 * both agree on the method name and the marshallers. Requests and responses are encoded with
 * protobuf lite marshallers, each seeded by its message's default instance.
 */
package com.dorrevo.ads.exchange.v1;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.ServiceDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.annotations.RpcMethod;

/**
 * gRPC client of the exchange's waterfall service, in the style of NotificationServiceGrpc:
 * written from its callers (the auction clients), which use only the blocking stub's merge.
 */
public final class WfsServiceGrpc {
    public static final String SERVICE_NAME = "exchange.v1.WfsService";
    private static volatile MethodDescriptor<MergeRequest, MergeResponse> getMergeMethod = null;
    private static volatile ServiceDescriptor serviceDescriptor = null;

    private WfsServiceGrpc() {
    }

    public static final class WfsServiceBlockingStub extends AbstractStub<WfsServiceBlockingStub> {
        private WfsServiceBlockingStub(Channel channel) {
            super(channel);
        }

        private WfsServiceBlockingStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * AbstractStub calls this when options change, for example a deadline, so the new stub
         * shares the channel but uses different CallOptions.
         */
        protected WfsServiceBlockingStub build(Channel channel, CallOptions callOptions) {
            return new WfsServiceBlockingStub(channel, callOptions);
        }

        public MergeResponse merge(MergeRequest request) {
            // Blocks the calling thread until the response arrives; a failed call surfaces as a
            // StatusRuntimeException thrown by ClientCalls.
            return ClientCalls.blockingUnaryCall(getChannel(), WfsServiceGrpc.getMergeMethod(), getCallOptions(), request);
        }
    }

    @RpcMethod(fullMethodName = "exchange.v1.WfsService/Merge", requestType = MergeRequest.class, responseType = MergeResponse.class, methodType = MethodDescriptor.MethodType.UNARY)
    public static MethodDescriptor<MergeRequest, MergeResponse> getMergeMethod() {
        // Reads the volatile field once into a local variable, then checks again under the class
        // lock, so only one descriptor is ever published.
        MethodDescriptor<MergeRequest, MergeResponse> getMergeMethod2 = getMergeMethod;
        if (getMergeMethod2 == null) {
            synchronized (WfsServiceGrpc.class) {
                getMergeMethod2 = getMergeMethod;
                if (getMergeMethod2 == null) {
                    // The full name comes out as "exchange.v1.WfsService/Merge", matching the
                    // RpcMethod annotation above.
                    getMergeMethod2 = MethodDescriptor.<MergeRequest, MergeResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "Merge")).setSampledToLocalTracing(true).setRequestMarshaller(ProtoLiteUtils.marshaller(MergeRequest.getDefaultInstance())).setResponseMarshaller(ProtoLiteUtils.marshaller(MergeResponse.getDefaultInstance())).build();
                    getMergeMethod = getMergeMethod2;
                }
            }
        }
        return getMergeMethod2;
    }

    public static WfsServiceBlockingStub newBlockingStub(Channel channel) {
        return new WfsServiceBlockingStub(channel);
    }

    public static ServiceDescriptor getServiceDescriptor() {
        ServiceDescriptor result = serviceDescriptor;
        if (result == null) {
            synchronized (WfsServiceGrpc.class) {
                result = serviceDescriptor;
                if (result == null) {
                    // Registers Merge as the service's only method.
                    result = ServiceDescriptor.newBuilder(SERVICE_NAME).addMethod(getMergeMethod()).build();
                    serviceDescriptor = result;
                }
            }
        }
        return result;
    }
}
